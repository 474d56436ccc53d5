/*
 * Produces the HttpClient by handing five registry services to the module's provideHttpClient: the
 * local config file task, the AlternativeFlowReader, the SDK dispatchers, the diagnostic event
 * sender and the Context.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient

import function.Provider

import kotlin.jvm.internal.Lambda

internal class HttpClientProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Lambda<HttpClient>(0), Provider<HttpClient> {
    /**
     * Lookups run in argument order, starting with ConfigFileFromLocalStorage. An exception from
     * any lookup or cast ends the call before provideHttpClient runs.
     */
    override fun invoke(): HttpClient =
        moduleInstance.provideHttpClient(
            registry.resolveService(ServiceKey("", ConfigFileFromLocalStorage::class)) as ConfigFileFromLocalStorage,
            registry.resolveService(ServiceKey("", AlternativeFlowReader::class)) as AlternativeFlowReader,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
}
