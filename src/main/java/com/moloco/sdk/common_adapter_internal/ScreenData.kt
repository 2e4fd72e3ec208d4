/*
 * Screen size in pixels and dp, plus dpi and pixel ratio, as returned by getScreenData.
 */
package com.moloco.sdk.common_adapter_internal

data class ScreenData(
    val widthPx: Int,
    val heightPx: Int,
    val widthDp: Float,
    val heightDp: Float,
    val dpi: Int,
    val pxRatio: Float,
)
