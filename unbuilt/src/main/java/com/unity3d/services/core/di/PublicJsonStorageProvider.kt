/*
 * Hands out the module's public JsonStorage through a zero-argument provider, resolving nothing
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.misc.JsonStorage

import function.Provider

import kotlin.jvm.internal.Lambda

internal class PublicJsonStorageProvider(
    private val moduleInstance: UnityAdsModule
) : Lambda<JsonStorage>(0), Provider<JsonStorage> {
    override fun invoke(): JsonStorage =
        moduleInstance.publicJsonStorage()
}
