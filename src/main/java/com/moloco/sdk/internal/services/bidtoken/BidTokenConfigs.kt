/*
 * Supplies bid token settings: either a config read from a V3 response, or shared defaults with
 * DBT off and empty signals.
 */
package com.moloco.sdk.internal.services.bidtoken

import com.moloco.sdk.BidToken.BidTokenResponseV3

private val defaultConfig = BidTokenConfig(
    enableDbt = false
)

private val defaultResult = BidTokenResult(
    osSignal = "",
    deviceSignal = "",
    config = defaultConfig
)

/**
 * When the response has no client token configs, the shared default is returned, so DBT stays
 * disabled.
 */
internal fun BidTokenResponseV3.toBidTokenConfig(): BidTokenConfig {
    return if (this.hasClientTokenConfigs()) {
        BidTokenConfig(
            enableDbt = this.clientTokenConfigs.enableDbt
        )
    } else {
        defaultConfig
    }
}

internal fun getDefaultConfig(): BidTokenConfig {
    return defaultConfig
}

internal fun getDefaultResult(): BidTokenResult {
    return defaultResult
}
