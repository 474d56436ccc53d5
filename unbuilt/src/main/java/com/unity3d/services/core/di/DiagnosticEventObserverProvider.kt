/*
 * Builds a DiagnosticEventObserver by pulling each of its six collaborators out of the shared
 * ServicesRegistry at the moment it is invoked. Because of this, the registry must already hold
 * those six services by then, though not when the provider itself is constructed. Every lookup
 * uses an unnamed ServiceKey except the i0_2 one, which is named default_dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker

import rj.i0_2

class DiagnosticEventObserverProvider(
    private val registry: ServicesRegistry
) : () -> DiagnosticEventObserver {
    override fun invoke(): DiagnosticEventObserver {
        // Named arguments are evaluated top to bottom, so the six lookups run in that order. If a
        // lookup returns the wrong type, its as cast throws ClassCastException and the later
        // lookups never run. Each call yields a new observer.
        return DiagnosticEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ) as GetUniversalRequestForPayLoad,
            getDiagnosticEventBatchRequest = registry.resolveService(
                ServiceKey("", GetDiagnosticEventBatchRequest::class)
            ) as GetDiagnosticEventBatchRequest,
            defaultDispatcher = registry.resolveService(
                ServiceKey("default_dispatcher", i0_2::class)
            ) as i0_2,
            diagnosticEventRepository = registry.resolveService(
                ServiceKey("", DiagnosticEventRepository::class)
            ) as DiagnosticEventRepository,
            universalRequestDataSource = registry.resolveService(
                ServiceKey("", UniversalRequestDataSource::class)
            ) as UniversalRequestDataSource,
            backgroundWorker = registry.resolveService(
                ServiceKey("", BackgroundWorker::class)
            ) as BackgroundWorker,
        )
    }
}
