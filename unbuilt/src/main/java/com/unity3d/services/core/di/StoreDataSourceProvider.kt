/*
 * Creates an AndroidStoreDataSource from the registry's Context and returns it as the
 * StoreDataSource interface.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidStoreDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

import function.Provider

import kotlin.jvm.internal.Lambda

internal class StoreDataSourceProvider(
    private val registry: ServicesRegistry
) : Lambda<StoreDataSource>(0), Provider<StoreDataSource> {
    /**
     * The constructor is called directly, so every call yields a new data source.
     */
    override fun invoke(): StoreDataSource =
        AndroidStoreDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
}
