// Stand-in for Volley's toolbox.ImageRequest (see com.android.volley.Request): decodes the reply into
// a Bitmap no larger than maxWidth x maxHeight (exactly that size for FIT_XY; 0 leaves a side free).
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final ScaleType scaleType;
    private final Bitmap.Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ScaleType scaleType,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2f));
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.decodeConfig = decodeConfig;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return Response.error(new ParseError(new IllegalArgumentException("not an image")));
        }
        int targetWidth = width;
        int targetHeight = height;
        if (scaleType == ScaleType.FIT_XY) {
            targetWidth = maxWidth > 0 ? maxWidth : width;
            targetHeight = maxHeight > 0 ? maxHeight : height;
        } else {
            // Every scale type but FIT_XY fits the image inside both bounds here, so CENTER_CROP
            // gets no cover size, unlike Volley, whose CENTER_CROP keeps the image at least as
            // large as the bounds.
            double scale = 1;
            if (maxWidth > 0) {
                scale = Math.min(scale, (double) maxWidth / width);
            }
            if (maxHeight > 0) {
                scale = Math.min(scale, (double) maxHeight / height);
            }
            targetWidth = Math.max(1, (int) (width * scale));
            targetHeight = Math.max(1, (int) (height * scale));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return Response.error(new ParseError(new IllegalArgumentException("not an image")));
        }
        // This scales up as well as down, unlike Volley, which only shrinks a decoded bitmap that
        // is larger than the target.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
