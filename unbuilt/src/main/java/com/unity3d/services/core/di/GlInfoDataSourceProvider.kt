/*
 * Turns the DataStore registered as glinfo.pb into a ByteStringDataSource, using the module's
 * glInfoDataStore overload that takes a store.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class GlInfoDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), Provider<ByteStringDataSource> {
    /**
     * Calls the single-argument glInfoDataStore overload. GlInfoDataStoreProvider uses the
     * three-argument overload to build the store itself.
     */
    override fun invoke(): ByteStringDataSource =
        moduleInstance.glInfoDataStore(
            registry.resolveService(ServiceKey("glinfo.pb", DataStore::class)) as DataStore<ProtoMessage>,
        )
}
