/*
 * Receives analytics events and metrics as Kotlin suspend functions. Each overload takes a
 * Continuation and returns a nullable Object, following the coroutine calling convention.
 */
package com.moloco.sdk.acm.eventprocessing;

import com.moloco.sdk.acm.AnalyticsEvent;
import com.moloco.sdk.acm.AnalyticsMetric;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventProcessor {
    @Nullable
    Object process(@NotNull AnalyticsEvent event, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object process(@NotNull AnalyticsMetric event, @NotNull Continuation<? super Unit> continuation);
}
