/*
 * Creates TriggerAndroidInitializationCompletedRequest, typed as
 * TriggerInitializationCompletedRequest, from a request builder, the init_req request policy, the
 * GatewayClient and a SendDiagnosticEvent. HandleGatewayInitializationResponseProvider asks the
 * registry for this same type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

class TriggerInitializationCompletedRequestProvider(
    private val registry: ServicesRegistry
) : () -> TriggerInitializationCompletedRequest {
    override fun invoke(): TriggerInitializationCompletedRequest {
        // The parameter names getInitializeCompletedRequestPolicy and sendDiagnostic differ from
        // the names other providers use for the same types, so match these dependencies by type.
        return TriggerAndroidInitializationCompletedRequest(
            getInitializationCompletedRequest = registry.resolveService(
                ServiceKey("", GetInitializationCompletedRequest::class)
            ) as GetInitializationCompletedRequest,
            getInitializeCompletedRequestPolicy = registry.resolveService(
                ServiceKey("init_req", GetRequestPolicy::class)
            ) as GetRequestPolicy,
            gatewayClient = registry.resolveService(
                ServiceKey("", GatewayClient::class)
            ) as GatewayClient,
            sendDiagnostic = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
            ) as SendDiagnosticEvent
        )
    }
}
