package app.metadata;

import com.dravivan.sdk.video.exo.M;
import com.dravivan.sdk.video.exo.i0_2;
import com.dravivan.sdk.video.exo.metadata.b_2;

/** Metadata helpers; every method here is an empty implementation. */
public final class MetadataUtils {

  public static void writeMetadata(b_2 metadata, i0_2 output) {
    
  }

  /**
   * Both lookups always return null, so callers must handle null results.
   */
  public static byte[] readMetadataBytes(b_2 metadata) {
    
    return null;
  }

  public static M findFrameData(b_2 metadata) {
    
    return null;
  }
}
