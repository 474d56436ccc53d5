/*
 * Builds an AdPlayerScope on demand for the services registry, giving it the dispatcher registered
 * under default_dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class AdPlayerScopeFactory(
    private val registry: ServicesRegistry
) : Lambda<AdPlayerScope>(0), Provider<AdPlayerScope> {
    /**
     * Each call constructs a new scope. The cast throws ClassCastException if that key holds
     * something other than a Dispatcher.
     */
    override operator fun invoke(): AdPlayerScope = AdPlayerScope(
        registry.resolveService(
            key = ServiceKey(named = "default_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher
    )
}
