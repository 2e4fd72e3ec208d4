/*
 * Wraps parsed native ad asset sources in a closed set of asset types. Each type keeps its source
 * and adds what it renders: text, data, an image Uri or a VAST ad.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import android.net.Uri
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd

internal sealed class NativeAsset(val source: NativeAssetData.NativeAssetSource) {
    /**
     * id and required are read from the source once at construction, so every subclass exposes
     * them the same way.
     */
    val id: Int = source.id
    val required: Boolean = source.required

    class TextAsset(originAsset: NativeAssetData.NativeAssetSource.TextAssetSource) : NativeAsset(originAsset) {
        val value: String = originAsset.value
    }

    class ImageAsset(originAsset: NativeAssetData.NativeAssetSource.ImageAssetSource, val uri: Uri) :
        NativeAsset(originAsset)

    class DataAsset(originAsset: NativeAssetData.NativeAssetSource.DataAssetSource) : NativeAsset(originAsset) {
        val value: String = originAsset.value
    }

    /**
     * A video asset carries a VastAd that the caller has already built, alongside its source.
     */
    class VideoAsset(originAsset: NativeAssetData.NativeAssetSource.VideoAssetSource, val vastAd: VastAd) :
        NativeAsset(originAsset)
}
