/*
 * Adapts the DataStore registered as iap_transaction.pb into a ByteStringDataSource, using the
 * module's one-argument iapTransactionDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class IapTransactionDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), Provider<ByteStringDataSource> {
    /**
     * The key name must match the store's registration exactly. The cast does not check the erased
     * ProtoMessage type argument.
     */
    override fun invoke(): ByteStringDataSource =
        moduleInstance.iapTransactionDataStore(
            registry.resolveService(ServiceKey("iap_transaction.pb", DataStore::class)) as DataStore<ProtoMessage>,
        )
}
