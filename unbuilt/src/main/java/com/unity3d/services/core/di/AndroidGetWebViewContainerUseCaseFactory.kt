/*
 * Assembles the Android use case that produces web view containers. It pulls five collaborators
 * out of the ServicesRegistry: a Context, the web view client, the error-diagnostics sender and
 * two dispatchers chosen by name. The class serves as a zero-argument provider, so the registry
 * can call it whenever it needs the use case.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class AndroidGetWebViewContainerUseCaseFactory(
    private val registry: ServicesRegistry
) : Lambda<AndroidGetWebViewContainerUseCase>(0), Provider<AndroidGetWebViewContainerUseCase> {
    /**
     * Arguments are resolved in the order written. main and default are both Dispatcher lookups
     * that differ only in their names, so swapping main_dispatcher and default_dispatcher would
     * swap which dispatcher each parameter receives.
     */
    override operator fun invoke(): AndroidGetWebViewContainerUseCase = AndroidGetWebViewContainerUseCase(
        context = registry.resolveService(
            key = ServiceKey(named = "", clazz = Context::class)
        ) as Context,
        androidWebviewClient = registry.resolveService(
            key = ServiceKey(named = "", clazz = AndroidWebViewClient::class)
        ) as AndroidWebViewClient,
        sendWebViewClientErrorDiagnostics = registry.resolveService(
            key = ServiceKey(named = "", clazz = SendWebViewClientErrorDiagnostics::class)
        ) as SendWebViewClientErrorDiagnostics,
        main = registry.resolveService(
            key = ServiceKey(named = "main_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher,
        default = registry.resolveService(
            key = ServiceKey(named = "default_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher
    )
}
