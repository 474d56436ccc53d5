/*
 * Creates the native configuration proto DataStore from the registry's Context and its Dispatcher
 * named io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import dispatch.Dispatcher

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class NativeConfigurationDataStoreProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<ProtoMessage>>(0), Provider<DataStore<ProtoMessage>> {
    /**
     * Unlike the glinfo store, no DataMigration is resolved or passed here. The Dispatcher lookup
     * uses the io_dispatcher name, the same one the other store providers here use.
     */
    override fun invoke(): DataStore<ProtoMessage> =
        moduleInstance.nativeConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", Dispatcher::class)) as Dispatcher,
        )
}
