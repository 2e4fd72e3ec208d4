/*
 * Builds the presenter that handles ad show events, handing every argument straight to
 * AdShowPresenterImpl and adding no logic of its own.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.BUrlTracker
import com.moloco.sdk.internal.BUrlTrackerProvider
import com.moloco.sdk.internal.SdkEventUrlTracker
import com.moloco.sdk.internal.SdkEventUrlTrackerProvider
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * SDK events and burl data arrive as functions rather than values, so the presenter gets them
 * whenever it calls these providers, not when it is built. The two trackers default to the
 * providers' instances unless a caller passes its own.
 */
internal fun createAdShowPresenter(
    listener: AdShowListener?,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    provideSdkEvents: () -> SdkEvents?,
    provideBUrlData: () -> BUrlData?,
    sdkEventUrlTracker: SdkEventUrlTracker = SdkEventUrlTrackerProvider.get(),
    bUrlTracker: BUrlTracker = BUrlTrackerProvider.get(),
    adType: AdFormatType,
): AdShowPresenter {
    // Arguments are passed by name, so a change in the implementation's parameter order cannot
    // silently swap them.
    return AdShowPresenterImpl(
        listener = listener,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        provideSdkEvents = provideSdkEvents,
        provideBUrlData = provideBUrlData,
        sdkEventUrlTracker = sdkEventUrlTracker,
        bUrlTracker = bUrlTracker,
        adType = adType,
    )
}
