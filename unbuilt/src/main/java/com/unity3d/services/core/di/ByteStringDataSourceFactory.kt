/*
 * Produces the ByteStringDataSource by passing the DataStore registered under privacy.pb to
 * UnityAdsModule.privacyDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class ByteStringDataSourceFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), Provider<ByteStringDataSource> {
    /**
     * Unlike its sibling factories, this one applies no cast. The resolved service goes straight
     * into the module method, which decides how the data source is built.
     */
    override operator fun invoke(): ByteStringDataSource = moduleInstance.privacyDataStore(
        dataStore = registry.resolveService(
            key = ServiceKey(named = "privacy.pb", clazz = DataStore::class)
        )
    )
}
