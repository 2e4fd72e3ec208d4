/*
 * Per module: an error code on failure, the downloaded and total size, and a file path on success.
 */
package com.common.route.other;

public interface GoogleAssetDownloadCallBack {

    void downloadFailCallBack(String moduleName, int errorCode);

    void downloadScheduleCallBack(String moduleName, long downloadSize, long totalSize);

    void downloadSuccessCallBack(String moduleName, String filePath);
}
