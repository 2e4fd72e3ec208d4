/*
 * Callback that receives a consent dialog's request code, result code and message.
 */
package com.common.route.privacy;

public interface NewGDPRDelegate {

    void onComplete(int requestCode, int resultCode, String msg);
}
