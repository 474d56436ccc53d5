/*
 * Assembles HandleGatewayAndroidAdResponse, the Android implementation behind the
 * HandleGatewayAdResponse interface, from eleven registry lookups. The inputs cover ad and
 * campaign storage, device info, the web view container and bridge use cases, handling of
 * invocations from the ad viewer, diagnostics, operative events, the latest web view
 * configuration, the ad player scope and the ad player getter. Sibling factories in this package
 * build three of the types it requests: AndroidGetWebViewContainerUseCase,
 * HandleInvocationsFromAdViewer and AdPlayerScope.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class HandleGatewayAdResponseFactory(
    private val registry: ServicesRegistry
) : Lambda<HandleGatewayAdResponse>(0), Provider<HandleGatewayAdResponse> {
    /**
     * Every lookup here uses the same blank name, unlike the named dispatcher keys elsewhere, and
     * each result is cast to its type. The parameter sendDiagnosticEvents takes the single
     * SendDiagnosticEvent service. Lookups run in the order written, so if one throws,
     * construction stops at that argument and no handler is returned.
     */
    override operator fun invoke(): HandleGatewayAdResponse = HandleGatewayAndroidAdResponse(
        adRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = AdRepository::class)
        ) as AdRepository,
        getWebViewContainer = registry.resolveService(
            key = ServiceKey(named = "", clazz = AndroidGetWebViewContainerUseCase::class)
        ) as AndroidGetWebViewContainerUseCase,
        getWebViewBridge = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetWebViewBridgeUseCase::class)
        ) as GetWebViewBridgeUseCase,
        deviceInfoRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = DeviceInfoRepository::class)
        ) as DeviceInfoRepository,
        handleInvocationsFromAdViewer = registry.resolveService(
            key = ServiceKey(named = "", clazz = HandleInvocationsFromAdViewer::class)
        ) as HandleInvocationsFromAdViewer,
        campaignRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = CampaignRepository::class)
        ) as CampaignRepository,
        sendDiagnosticEvents = registry.resolveService(
            key = ServiceKey(named = "", clazz = SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent,
        getOperativeEventApi = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetOperativeEventApi::class)
        ) as GetOperativeEventApi,
        getLatestWebViewConfiguration = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetLatestWebViewConfiguration::class)
        ) as GetLatestWebViewConfiguration,
        adPlayerScope = registry.resolveService(
            key = ServiceKey(named = "", clazz = AdPlayerScope::class)
        ) as AdPlayerScope,
        getAdPlayer = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetAdPlayer::class)
        ) as GetAdPlayer
    )
}
