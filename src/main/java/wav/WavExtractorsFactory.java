/*
 * Implements ExtractorsFactory so that the no-argument createExtractors returns the array from
 * WavExtractor.xGx(). The other three overrides pass this factory and their arguments to static
 * methods of TEubN_2 and return whatever those return.
 */
package wav;

import android.net.Uri;

import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.TEubN_2;
import io.bidmachine.media3.extractor.text.SubtitleParser;
import io.bidmachine.media3.extractor.wav.WavExtractor;

import java.util.Map;

public final class WavExtractorsFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return WavExtractor.xGx();
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return TEubN_2.aGOZs(this, enabled);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return TEubN_2.Bj(this, factory);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return TEubN_2.xGx(this, uri, map);
    }
}
