/*
 * Supplies the TopicsService from the module's topicsService factory, given the registry's Context
 * and ISDKDispatchers.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers

import function.Provider

import kotlin.jvm.internal.Lambda

internal class TopicsServiceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<TopicsService>(0), Provider<TopicsService> {
    /**
     * Uses the same inputs and lookup order as MeasurementsServiceProvider: Context first, then
     * ISDKDispatchers.
     */
    override fun invoke(): TopicsService =
        moduleInstance.topicsService(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        )
}
