/*
 * Builds LegacyShowUseCase from seven registry lookups: the i0_2 value registered as
 * main_dispatcher, the Show use case, the ad and session repositories, diagnostic sending,
 * operative-event access and the initialization state.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import rj.i0_2

class LegacyShowUseCaseProvider(
    private val registry: ServicesRegistry
) : () -> LegacyShowUseCase {
    override fun invoke(): LegacyShowUseCase {
        // The getOperativeEvents parameter receives a GetOperativeEventApi; because the names
        // differ, search by type when tracing this dependency. Every lookup except main_dispatcher
        // uses an unnamed key, and a new use case is built on each call.
        return LegacyShowUseCase(
            mainDispatcher = registry.resolveService(
                ServiceKey("main_dispatcher", i0_2::class)
            ) as i0_2,
            show = registry.resolveService(
                ServiceKey("", Show::class)
            ) as Show,
            adRepository = registry.resolveService(
                ServiceKey("", AdRepository::class)
            ) as AdRepository,
            sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
            ) as SendDiagnosticEvent,
            getOperativeEvents = registry.resolveService(
                ServiceKey("", GetOperativeEventApi::class)
            ) as GetOperativeEventApi,
            getInitializationState = registry.resolveService(
                ServiceKey("", GetInitializationState::class)
            ) as GetInitializationState,
            sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
        )
    }
}
