/*
 * Single-method callback that receives a result code and a message.
 */
package com.common.common.managers;

public interface PrivacyDelegate {

    void onComplete(int code, String msg);
}
