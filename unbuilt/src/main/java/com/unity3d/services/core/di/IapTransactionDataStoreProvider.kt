/*
 * Creates the IAP transaction proto DataStore from the registry's Context and the Dispatcher named
 * io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import dispatch.Dispatcher

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class IapTransactionDataStoreProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<ProtoMessage>>(0), Provider<DataStore<ProtoMessage>> {
    /**
     * Calls the two-argument iapTransactionDataStore overload. IapTransactionDataSourceProvider
     * uses the one-argument overload to wrap a store resolved from the registry.
     */
    override fun invoke(): DataStore<ProtoMessage> =
        moduleInstance.iapTransactionDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", Dispatcher::class)) as Dispatcher,
        )
}
