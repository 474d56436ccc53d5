/*
 * Groups the operative, diagnostic and transaction event observers into one EventObservers value.
 * Each observer is looked up in the registry by its class, with an unnamed key, at the moment of
 * invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

class EventObserversProvider(
    private val registry: ServicesRegistry
) : () -> EventObservers {
    override fun invoke(): EventObservers {
        // A fresh EventObservers is created on each call. Whether the three observers inside it
        // are shared between calls depends on how the registry resolves them.
        return EventObservers(
            operativeEventObserver = registry.resolveService(
                ServiceKey("", OperativeEventObserver::class)
            ) as OperativeEventObserver,
            diagnosticEventObserver = registry.resolveService(
                ServiceKey("", DiagnosticEventObserver::class)
            ) as DiagnosticEventObserver,
            transactionEventObserver = registry.resolveService(
                ServiceKey("", TransactionEventObserver::class)
            ) as TransactionEventObserver
        )
    }
}
