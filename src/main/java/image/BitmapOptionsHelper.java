/*
 * Sets the preferred color space on a BitmapFactory.Options object, so decodes that use those
 * options target that space.
 */
package image;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapOptionsHelper {

  public static void setColorSpace(
      BitmapFactory.Options op, ColorSpace space) {
    op.inPreferredColorSpace = space;
  }
}
