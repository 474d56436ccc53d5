/*
 * Creates the DataStore of WebViewConfigProto from the registry's Context and the Dispatcher named
 * io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import dispatch.Dispatcher

import function.Provider

import kotlin.jvm.internal.Lambda

import unnamed.WebViewConfigProto

internal class WebViewConfigurationDataStoreProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<DataStore<WebViewConfigProto>>(0), Provider<DataStore<WebViewConfigProto>> {
    /**
     * Context resolves first, then the dispatcher. The DataStore cast checks only the raw type,
     * because WebViewConfigProto is erased at run time.
     */
    override fun invoke(): DataStore<WebViewConfigProto> =
        moduleInstance.webViewConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", Dispatcher::class)) as Dispatcher,
        )
}
