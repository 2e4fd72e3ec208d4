/*
 * Declares building QR code bitmaps from text at a given width, optionally with a code, title and
 * logo, plus path-based variants returning a String.
 */
package com.common.route.qrcode;

import android.graphics.Bitmap;

import com.fendarel.service.IProvider;

/**
 * QR code images.
 */
public interface QRCodeProvider extends IProvider {

    Bitmap Create2DCode(String textCont, int w);

    Bitmap Create2DCode(String textCont, int w, String code, String title, Bitmap logo);

    String getPathQRCode(String path, int w, int h);

    String getPathQRCode(String path, int w, int h, String code, String title, Bitmap logo);
}
