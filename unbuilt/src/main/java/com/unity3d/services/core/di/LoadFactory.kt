/*
 * Provides the Load interface as AndroidLoad, gathering eight collaborators from the registry.
 * They are the default dispatcher, builders for ad requests and ad player config requests, a
 * request policy, the gateway response handler, the session and ad repositories, and the gateway
 * client. HandleGatewayAdResponseFactory in this package builds the handler type requested here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.gatewayclient.GatewayClient

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class LoadFactory(
    private val registry: ServicesRegistry
) : Lambda<Load>(0), Provider<Load> {
    /**
     * Two lookups use names: default_dispatcher for the dispatcher, and ad_req for the
     * GetRequestPolicy passed as getMediatedAdRequestPolicy. The other six use the blank name.
     * Changing ad_req would select a different registry key for the policy, and every result is
     * cast, so a mismatched entry throws here.
     */
    override operator fun invoke(): Load = AndroidLoad(
        defaultDispatcher = registry.resolveService(
            key = ServiceKey(named = "default_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher,
        getAdRequest = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetAdRequest::class)
        ) as GetAdRequest,
        getAdPlayerConfigRequest = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetAdPlayerConfigRequest::class)
        ) as GetAdPlayerConfigRequest,
        getMediatedAdRequestPolicy = registry.resolveService(
            key = ServiceKey(named = "ad_req", clazz = GetRequestPolicy::class)
        ) as GetRequestPolicy,
        handleGatewayAdResponse = registry.resolveService(
            key = ServiceKey(named = "", clazz = HandleGatewayAdResponse::class)
        ) as HandleGatewayAdResponse,
        sessionRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = SessionRepository::class)
        ) as SessionRepository,
        gatewayClient = registry.resolveService(
            key = ServiceKey(named = "", clazz = GatewayClient::class)
        ) as GatewayClient,
        adRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = AdRepository::class)
        ) as AdRepository
    )
}
