/*
 * QR code creation routed to a QRCodeProvider looked up from Router on each call. Bitmap methods
 * return null and path methods return "" when no provider is registered.
 */
package app.route.facade;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.common.route.qrcode.QRCodeProvider;
import com.fendarel.Router;

public class QrCodeFacade {
    /**
     * Callers must handle a null Bitmap, which is returned when no provider exists.
     */
    public static Bitmap Create2DCode(String textCont, int w) {
        QRCodeProvider provider = Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.Create2DCode(textCont, w);
        }
        return null;
    }

    /**
     * The "" fallback carries no path, so callers should check for it before using the result.
     */
    public static String getPathQRCode(String path, int w, int h) {
        QRCodeProvider provider = Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.getPathQRCode(path, w, h);
        }
        return "";
    }

    /**
     * logo may be null; it is forwarded as given, along with code and title.
     */
    public static Bitmap Create2DCode(String textCont, int w, String code, String title, @Nullable Bitmap logo) {
        QRCodeProvider provider = Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.Create2DCode(textCont, w, code, title, logo);
        }
        return null;
    }

    public static String getPathQRCode(String path, int w, int h, String code, String title, @Nullable Bitmap logo) {
        QRCodeProvider provider = Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.getPathQRCode(path, w, h, code, title, logo);
        }
        return "";
    }
}
