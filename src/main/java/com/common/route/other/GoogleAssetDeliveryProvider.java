/*
 * Asset pack service as an IProvider, keyed by pack name: a download with progress callbacks, the
 * local path, and sizes as longs.
 */
package com.common.route.other;

import com.fendarel.service.IProvider;

/**
 * Google Play asset packs.
 */
public interface GoogleAssetDeliveryProvider extends IProvider {

    void downloadGoogleAsset(String assetPackName, GoogleAssetDownloadCallBack callBack);

    String getGoogleAssetPath(String assetPackName);

    long getGoogleAssetDownloadSize(String assetPackName);

    long getGoogleAssetTotalSize(String assetPackName);
}
