/*
 * Creates the AndroidWebViewClient from three registry entries, each resolved by its class: the
 * web view cache asset loader, the ad asset loader and the cached-asset lookup.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class AndroidWebViewClientFactory(
    private val registry: ServicesRegistry
) : Lambda<AndroidWebViewClient>(0), Provider<AndroidWebViewClient> {
    /**
     * The parameter getAdCacheAssetLoader receives the GetAdAssetLoader entry. Every invoke builds
     * a fresh client, and a registry entry of the wrong type fails at its cast.
     */
    override operator fun invoke(): AndroidWebViewClient = AndroidWebViewClient(
        getWebViewCacheAssetLoader = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetWebViewCacheAssetLoader::class)
        ) as GetWebViewCacheAssetLoader,
        getAdCacheAssetLoader = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetAdAssetLoader::class)
        ) as GetAdAssetLoader,
        getCachedAsset = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetCachedAsset::class)
        ) as GetCachedAsset
    )
}
