/*
 * Supplies the MeasurementsService from the module's measurementService factory, given the
 * registry's Context and ISDKDispatchers.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers

import function.Provider

import kotlin.jvm.internal.Lambda

internal class MeasurementsServiceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<MeasurementsService>(0), Provider<MeasurementsService> {
    /**
     * Context is resolved before ISDKDispatchers. A wrong type in either makes its cast throw
     * ClassCastException before the factory is called.
     */
    override fun invoke(): MeasurementsService =
        moduleInstance.measurementService(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        )
}
