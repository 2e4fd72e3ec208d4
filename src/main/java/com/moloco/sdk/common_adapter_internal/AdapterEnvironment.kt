/*
 * Gives adapter code one stateless entry point into SDK internals: each property and function
 * forwards to a provider, the service locator or a resolver. Both properties are getters, so every
 * read calls SchedulerProvider.get() or CoreProvider.get() again rather than caching the result.
 * getSessionData reads the SDK init response and passes it to AdapterSessionMapper, returning null
 * while no init response exists. The two extension functions are member extensions, so callers
 * must be in this object's scope, for example inside with(AdapterEnvironment), to use them.
 */
package com.moloco.sdk.common_adapter_internal

import android.content.Context

import androidx.annotation.RestrictTo

import com.moloco.sdk.internal.VideoAdController
import com.moloco.sdk.internal.android_context.ContextResolver
import com.moloco.sdk.internal.scheduling.Scheduler
import com.moloco.sdk.internal.scheduling.SchedulerProvider
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.Core
import com.moloco.sdk.xenoss.sdkdevkit.android.core.CoreProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.RequestTimeouts

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder

import kotlin.jvm.JvmStatic

import requestconfig.RequestConfig

/**
 * Lint reports any use of this object from outside the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AdapterEnvironment {

    val ioScheduler: Scheduler
        get() = SchedulerProvider.get()

    val core: Core
        get() = CoreProvider.get()

    fun HttpRequestBuilder.applyTimeout(millis: Long) {
        RequestTimeouts.setTimeout(this, millis)
    }

    fun RequestConfig.applyMediationInfo(
        molocoSdkVersion: String?,
        androidOSVersion: String?,
        mediationInfo: MediationInfo?,
    ) {
        // The function returns Unit, so this return just ends it after
        // VideoAdController.applySdkInfo is handed the receiver config.
        return VideoAdController.applySdkInfo(this, molocoSdkVersion, androidOSVersion, mediationInfo)
    }

    /**
     * Retrieves the [AdapterSessionData] for the given ad unit.
     * @param adUnitId The ad unit id.
     * @return The session data, or null if no SDK init response is available.
     */
    @JvmStatic
    fun getSessionData(
        adUnitId: String,
    ): AdapterSessionData? =
        ServiceLocator.SdkInitComponent.sdkInitManager()
            .initResponse()
            ?.let { AdapterSessionMapper.fromResponse(it, adUnitId) }

    /**
     * Provides the [ScreenData] from the current device
     * @return The ScreenData object [ScreenData].
     */
    fun getScreenData(
        context: Context = resolveContext(),
    ): ScreenData = AdController.screenDataProvider(context).invoke()

    fun getHttpClient(): HttpClient =
        ServiceLocator.HttpComponent.httpClient()

    /**
     * With no argument, null is passed and ContextResolver alone chooses the context;
     * getScreenData relies on this for its default.
     */
    fun resolveContext(context: Context? = null): Context =
        ContextResolver.resolve(context)
}
