/*
 * Constructs LegacyLoadUseCase from seven registry lookups: the main dispatcher, the Load use
 * case, diagnostics sending, initialization state, initialization awaiting, and the session and ad
 * repositories. Load is the type that LoadFactory in this package provides, as an AndroidLoad.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class LegacyLoadUseCaseFactory(
    private val registry: ServicesRegistry
) : Lambda<LegacyLoadUseCase>(0), Provider<LegacyLoadUseCase> {
    /**
     * main comes from the main_dispatcher key, not from default_dispatcher, which LoadFactory
     * resolves for AndroidLoad. Mixing up these names would hand this use case the other
     * dispatcher. The remaining six lookups share one blank name, and each result is cast to its
     * type.
     */
    override operator fun invoke(): LegacyLoadUseCase = LegacyLoadUseCase(
        main = registry.resolveService(
            key = ServiceKey(named = "main_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher,
        load = registry.resolveService(
            key = ServiceKey(named = "", clazz = Load::class)
        ) as Load,
        sendDiagnosticEvent = registry.resolveService(
            key = ServiceKey(named = "", clazz = SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent,
        getInitializationState = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetInitializationState::class)
        ) as GetInitializationState,
        awaitInitialization = registry.resolveService(
            key = ServiceKey(named = "", clazz = AwaitInitialization::class)
        ) as AwaitInitialization,
        sessionRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = SessionRepository::class)
        ) as SessionRepository,
        adRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = AdRepository::class)
        ) as AdRepository
    )
}
