/*
 * Produces GetOperativeEventRequestPolicy as a GetRequestPolicy, backed by the SessionRepository
 * that is resolved from the registry when the provider is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

class OperativeEventRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        // The session repository is its only input, and it is fetched anew on each call.
        return GetOperativeEventRequestPolicy(
            sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
            ) as SessionRepository
        )
    }
}
