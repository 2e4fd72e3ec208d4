/*
 * Static facade that produces QR codes, either as a file path or as a Bitmap, through a
 * QRCodeProvider looked up from ServiceLocator on each call.
 */
package app.facade;

import android.graphics.Bitmap;

import com.common.route.qrcode.QRCodeProvider;

import locator.ServiceLocator;

/**
 * 二维码门面类
 */
public class QRCodeHelper {

    public static String getQRCodePath(String content, int wCode, int hCode) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        QRCodeProvider provider = serviceLocator.getService(QRCodeProvider.class);
        if (provider != null) {
            return provider.getPathQRCode(content, wCode, hCode);
        }
        // Without a provider the path is an empty string while createQRCode returns null, so
        // callers of the two methods need different checks.
        return "";
    }

    /**
     * 创建二维码
     *
     * @param QRCode value
     */
    public static Bitmap createQRCode(String QRCode, int QR_WIDTH) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        QRCodeProvider provider = serviceLocator.getService(QRCodeProvider.class);
        if (provider != null) {
            // The content and QR_WIDTH go to the provider's Create2DCode unchanged; nothing here
            // validates the width.
            return provider.Create2DCode(QRCode, QR_WIDTH);
        }
        return null;
    }
}
