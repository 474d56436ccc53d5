/*
 * Supplies AsyncTokenStorage by passing the registry's TokenStorage and SDKMetricsSender to the
 * module's asyncTokenStorage factory.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.request.metrics.SDKMetricsSender

import function.Provider

import kotlin.jvm.internal.Lambda

internal class AsyncTokenStorageProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<AsyncTokenStorage>(0), Provider<AsyncTokenStorage> {
    /**
     * Arguments resolve left to right, TokenStorage before SDKMetricsSender. Whether a new or a
     * shared instance comes back is up to the module method.
     */
    override fun invoke(): AsyncTokenStorage =
        moduleInstance.asyncTokenStorage(
            registry.resolveService(ServiceKey("", TokenStorage::class)) as TokenStorage,
            registry.resolveService(ServiceKey("", SDKMetricsSender::class)) as SDKMetricsSender,
        )
}
