/*
 * Creates the Android handler for the gateway initialization response and wires it to a
 * TransactionEventManager, a TriggerInitializationCompletedRequest, the SessionRepository and an
 * m0_2 value. Callers receive it as the HandleGatewayInitializationResponse interface, so the
 * concrete class is chosen only here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import rj.m0_2

class HandleGatewayInitializationResponseProvider(
    private val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {
    override fun invoke(): HandleGatewayInitializationResponse {
        // The m0_2 argument is looked up under the name init_scope rather than an unnamed key, so
        // it must be registered under exactly that name.
        return HandleAndroidGatewayInitializationResponse(
            transactionEventManager = registry.resolveService(
                ServiceKey("", TransactionEventManager::class)
            ) as TransactionEventManager,
            triggerInitializationCompletedRequest = registry.resolveService(
                ServiceKey("", TriggerInitializationCompletedRequest::class)
            ) as TriggerInitializationCompletedRequest,
            sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
            unityScope = registry.resolveService(
                ServiceKey("init_scope", m0_2::class)
            ) as m0_2,
        )
    }
}
