/*
 * Maps an SDKInitResponse to AdapterSessionData for one ad unit. Response geo fields are copied
 * into a new Geo, or an all-null Geo is used when the response has none. The endpoint comes from
 * Moloco, not the response.
 */
package com.moloco.sdk.common_adapter_internal

import com.moloco.sdk.Init.SDKInitResponse
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.bidrequest.Geo

internal object AdapterSessionMapper {

    private val defaultGeo =
        Geo(null, null, null, null, null, null)

    fun fromResponse(
        response: SDKInitResponse,
        adUnitId: String,
    ): AdapterSessionData {
        return toSessionData(response, adUnitId)
    }

    /**
     * adUnitName and bidFloor come from the first ad unit whose id equals adUnitId; with no match
     * or a null list, both are null.
     */
    private fun toSessionData(
        response: SDKInitResponse,
        adUnitId: String,
    ): AdapterSessionData = AdapterSessionData(
        geo =
            response.geo?.let {
                Geo(
                    it.city,
                    it.countryIso3Code,
                    it.countryIso2Code,
                    it.zipCode,
                    it.latitude,
                    it.longitude,
                )
            } ?: defaultGeo,
        bidRequestEndpoint = Moloco.getBidRequestEndpoint(),
        appId = response.appId,
        publisherId = response.publisherId,
        platformId = response.platformId,
        adUnitName = response.adUnitsList?.find { it.id == adUnitId }?.name,
        bidFloor = response.adUnitsList?.find { it.id == adUnitId }?.bidFloor,
    )
}
