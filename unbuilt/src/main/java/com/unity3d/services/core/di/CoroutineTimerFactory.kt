/*
 * Provides the CoroutineTimer interface as a CommonCoroutineTimer that runs on the dispatcher
 * registered as default_dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class CoroutineTimerFactory(
    private val registry: ServicesRegistry
) : Lambda<CoroutineTimer>(0), Provider<CoroutineTimer> {
    /**
     * A new timer object is created on every invoke, and the dispatcher is looked up again each
     * time.
     */
    override operator fun invoke(): CoroutineTimer = CommonCoroutineTimer(
        dispatcher = registry.resolveService(
            key = ServiceKey(named = "default_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher
    )
}
