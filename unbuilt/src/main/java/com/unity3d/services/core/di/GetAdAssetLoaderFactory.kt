/*
 * Builds the GetAdAssetLoader by passing the registry's Android Context to
 * provideGetAdCacheAssetLoader.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class GetAdAssetLoaderFactory(
    private val registry: ServicesRegistry
) : Lambda<GetAdAssetLoader>(0), Provider<GetAdAssetLoader> {
    /**
     * The Context lookup happens at invoke time, so the registry needs a Context entry before the
     * loader is first requested.
     */
    override operator fun invoke(): GetAdAssetLoader = provideGetAdCacheAssetLoader(
        context = registry.resolveService(
            key = ServiceKey(named = "", clazz = Context::class)
        ) as Context
    )
}
