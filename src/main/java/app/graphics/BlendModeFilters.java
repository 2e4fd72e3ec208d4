/*
 * Wraps the BlendModeColorFilter constructor, building a filter from a color int and a blend mode.
 */
package app.graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeFilters {
    public static BlendModeColorFilter createBlendColorFilter(int i, BlendMode mode) {
        return new BlendModeColorFilter(i, mode);
    }
}
