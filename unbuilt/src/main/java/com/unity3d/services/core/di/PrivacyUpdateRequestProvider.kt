/*
 * Creates GetPrivacyUpdateRequest on each invocation and hands it the
 * GetUniversalRequestForPayLoad resolved by class with an unnamed key.
 * SendPrivacyUpdateRequestProvider looks up this result by the same class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

class PrivacyUpdateRequestProvider(
    private val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {
    override fun invoke(): GetPrivacyUpdateRequest {
        return GetPrivacyUpdateRequest(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ) as GetUniversalRequestForPayLoad
        )
    }
}
