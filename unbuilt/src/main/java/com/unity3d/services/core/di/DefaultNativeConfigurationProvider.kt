/*
 * Supplies the default NativeConfiguration by delegating to the module, and takes no dependencies
 * from the registry.
 */
package com.unity3d.services.core.di

import config.NativeConfiguration

import function.Provider

import kotlin.jvm.internal.Lambda

internal class DefaultNativeConfigurationProvider(
    private val moduleInstance: UnityAdsModule
) : Lambda<NativeConfiguration>(0), Provider<NativeConfiguration> {
    override fun invoke(): NativeConfiguration =
        moduleInstance.defaultNativeConfiguration()
}
