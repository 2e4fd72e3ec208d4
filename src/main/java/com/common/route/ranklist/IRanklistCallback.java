/*
 * Rank call result: a String on success, a code and message on failure.
 */
package com.common.route.ranklist;

public interface IRanklistCallback {

    void onFail(String code, String message);

    void onSuccess(String result);
}
