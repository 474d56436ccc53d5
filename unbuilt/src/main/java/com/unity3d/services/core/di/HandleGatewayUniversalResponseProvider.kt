/*
 * Creates HandleAndroidGatewayUniversalResponse behind the HandleGatewayUniversalResponse
 * interface. It receives the session and device-info repositories, which are fetched from the
 * registry each time the provider is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

class HandleGatewayUniversalResponseProvider(
    private val registry: ServicesRegistry
) : () -> HandleGatewayUniversalResponse {
    override fun invoke(): HandleGatewayUniversalResponse {
        // SessionRepository is resolved first, then DeviceInfoRepository. Both use unnamed keys.
        return HandleAndroidGatewayUniversalResponse(
            sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository,
            deviceInfoRepository = registry.resolveService(
                ServiceKey("", DeviceInfoRepository::class)
            ) as DeviceInfoRepository,
        )
    }
}
