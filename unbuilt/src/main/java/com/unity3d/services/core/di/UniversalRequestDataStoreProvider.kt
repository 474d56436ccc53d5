/*
 * Creates the DataStore of UniversalRequestProto from the registry's Context and the Dispatcher
 * named io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import dispatch.Dispatcher

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.UniversalRequestProto

internal class UniversalRequestDataStoreProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<UniversalRequestProto>>(0), Provider<DataStore<UniversalRequestProto>> {
    /**
     * This store is typed by UniversalRequestProto rather than ProtoMessage. The cast still checks
     * only the raw DataStore, since the type argument is erased.
     */
    override fun invoke(): DataStore<UniversalRequestProto> =
        moduleInstance.universalRequestDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", Dispatcher::class)) as Dispatcher,
        )
}
