/*
 * Wraps the proto DataStore registered under the gateway_cache.pb name into a
 * ByteStringDataSource, using the module's gatewayCacheDataStore method.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class GatewayCacheDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), Provider<ByteStringDataSource> {
    /**
     * At run time the cast checks only the raw DataStore type, because the ProtoMessage type
     * argument is erased and is not checked here.
     */
    override fun invoke(): ByteStringDataSource =
        moduleInstance.gatewayCacheDataStore(
            registry.resolveService(ServiceKey("gateway_cache.pb", DataStore::class)) as DataStore<ProtoMessage>,
        )
}
