/*
 * Produces GetWebViewCacheAssetLoader through provideGetWebViewCacheAssetLoader, giving it the
 * Context held in the registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class GetWebViewCacheAssetLoaderFactory(
    private val registry: ServicesRegistry
) : Lambda<GetWebViewCacheAssetLoader>(0), Provider<GetWebViewCacheAssetLoader> {
    /**
     * Mirrors GetAdAssetLoaderFactory except for the provider function it calls. Both ask the
     * registry for the same Context key.
     */
    override operator fun invoke(): GetWebViewCacheAssetLoader = provideGetWebViewCacheAssetLoader(
        context = registry.resolveService(
            key = ServiceKey(named = "", clazz = Context::class)
        ) as Context
    )
}
