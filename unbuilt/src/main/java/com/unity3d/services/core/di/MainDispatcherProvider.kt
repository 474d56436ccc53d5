/*
 * Hands out the module's main dispatcher through a zero-argument provider, with no registry
 * lookups.
 */
package com.unity3d.services.core.di

import dispatch.Dispatcher

import function.Provider

import kotlin.jvm.internal.Lambda

internal class MainDispatcherProvider(
    private val moduleInstance: UnityAdsModule
) : Lambda<Dispatcher>(0), Provider<Dispatcher> {
    override fun invoke(): Dispatcher =
        moduleInstance.mainDispatcher()
}
