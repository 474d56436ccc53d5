/*
 * Produces a DataStore of ProtoMessage by calling UnityAdsModule.privacyFsmDataStore with the
 * registry's Context and the dispatcher named io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

import unnamed.ProtoMessage

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class PrivacyFsmDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<ProtoMessage>>(0), Provider<DataStore<ProtoMessage>> {
    /**
     * The io_dispatcher key differs from the default_dispatcher and main_dispatcher keys the other
     * factories resolve. Whether a new store is built on each call is up to the module method.
     */
    override operator fun invoke(): DataStore<ProtoMessage> = moduleInstance.privacyFsmDataStore(
        context = registry.resolveService(
            key = ServiceKey(named = "", clazz = Context::class)
        ) as Context,
        dispatcher = registry.resolveService(
            key = ServiceKey(named = "io_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher
    )
}
