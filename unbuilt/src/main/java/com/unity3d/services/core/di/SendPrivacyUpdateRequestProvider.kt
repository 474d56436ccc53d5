/*
 * Creates SendPrivacyUpdateRequest from a privacy-update request builder, a request policy and the
 * GatewayClient, all fetched from the registry when the provider is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

class SendPrivacyUpdateRequestProvider(
    private val registry: ServicesRegistry
) : () -> SendPrivacyUpdateRequest {
    override fun invoke(): SendPrivacyUpdateRequest {
        // The policy is looked up under other_req, unlike the init_req policy used by the
        // initialization providers. This lets the two flows resolve different GetRequestPolicy
        // registrations.
        return SendPrivacyUpdateRequest(
            getPrivacyUpdateRequest = registry.resolveService(
                ServiceKey("", GetPrivacyUpdateRequest::class)
            ) as GetPrivacyUpdateRequest,
            getOtherRequestPolicy = registry.resolveService(
                ServiceKey("other_req", GetRequestPolicy::class)
            ) as GetRequestPolicy,
            gatewayClient = registry.resolveService(
                ServiceKey("", GatewayClient::class)
            ) as GatewayClient,
        )
    }
}
