/*
 * Receives the picked image as a URL string.
 */
package com.common.route.photopick;

public interface PhotoPickCallBack {

    void onImagePickSuccess(String imageUrl);
}
