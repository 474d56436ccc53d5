/*
 * Wraps the DataStore registered as native_configuration.pb into a ByteStringDataSource, using the
 * module's one-argument nativeConfigurationDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class NativeConfigurationDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), Provider<ByteStringDataSource> {
    /**
     * NativeConfigurationDataStoreProvider uses the two-argument overload of the same module
     * method to build the store itself. This one only adapts a store already in the registry.
     */
    override fun invoke(): ByteStringDataSource =
        moduleInstance.nativeConfigurationDataStore(
            registry.resolveService(ServiceKey("native_configuration.pb", DataStore::class)) as DataStore<ProtoMessage>,
        )
}
