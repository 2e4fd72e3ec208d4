/*
 * Per-ad-unit values built by AdapterSessionMapper from the SDK init response; only geo is
 * non-null.
 */
package com.moloco.sdk.common_adapter_internal

import com.moloco.sdk.publisher.bidrequest.Geo

data class AdapterSessionData(
    val geo: Geo,
    val bidRequestEndpoint: String?,
    val appId: String?,
    val publisherId: String?,
    val platformId: String?,
    val adUnitName: String?,
    val bidFloor: Float?,
)
