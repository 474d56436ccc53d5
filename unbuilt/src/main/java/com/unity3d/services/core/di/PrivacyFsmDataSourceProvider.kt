/*
 * Adapts the DataStore registered as privacy_fsm.pb into a ByteStringDataSource, using the
 * module's privacyFsmDataStore method.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class PrivacyFsmDataSourceProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<ByteStringDataSource>(0), Provider<ByteStringDataSource> {
    /**
     * The cast checks only the raw DataStore type. The ProtoMessage type argument is erased and is
     * not checked.
     */
    override fun invoke(): ByteStringDataSource =
        moduleInstance.privacyFsmDataStore(
            registry.resolveService(ServiceKey("privacy_fsm.pb", DataStore::class)) as DataStore<ProtoMessage>,
        )
}
