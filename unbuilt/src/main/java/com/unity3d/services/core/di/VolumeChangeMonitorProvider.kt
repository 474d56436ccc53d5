/*
 * Supplies a VolumeChangeMonitor from the module, built on the VolumeChange service resolved from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeMonitor

import function.Provider

import kotlin.jvm.internal.Lambda

internal class VolumeChangeMonitorProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<VolumeChangeMonitor>(0), Provider<VolumeChangeMonitor> {
    /**
     * A registry object that is not a VolumeChange makes the cast throw ClassCastException before
     * the module is called.
     */
    override fun invoke(): VolumeChangeMonitor =
        moduleInstance.volumeChangeMonitor(
            registry.resolveService(ServiceKey("", VolumeChange::class)) as VolumeChange,
        )
}
