/*
 * Read-only holder for an ad asset's label, width, height and image; only the image is marked
 * nullable, and nothing in the class assigns its fields.
 */
package ad.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdAssetInfo {
    @NonNull
    private String label;
    private int width;
    private int height;
    @Nullable
    private Drawable image;

    public @NonNull String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public @Nullable Drawable getImage() {
        return image;
    }
}
