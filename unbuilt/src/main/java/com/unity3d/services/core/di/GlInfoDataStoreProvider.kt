/*
 * Builds the glinfo proto DataStore from the registry's Context, its io_dispatcher Dispatcher and
 * its glinfo DataMigration.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import dispatch.Dispatcher

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.ProtoMessage

internal class GlInfoDataStoreProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<ProtoMessage>>(0), Provider<DataStore<ProtoMessage>> {
    /**
     * Among the store providers here, this is the only one that also passes a migration. The cast
     * to DataMigration<ProtoMessage> checks only the raw DataMigration type.
     */
    override fun invoke(): DataStore<ProtoMessage> =
        moduleInstance.glInfoDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", Dispatcher::class)) as Dispatcher,
            registry.resolveService(ServiceKey("glinfo", DataMigration::class)) as DataMigration<ProtoMessage>,
        )
}
