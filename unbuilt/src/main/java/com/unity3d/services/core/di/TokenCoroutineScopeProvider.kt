/*
 * Delegates to UnityAdsModule.getTokenCoroutineScope. It passes in the ISDKDispatchers, the j0_2
 * value named sdk and the y1_2 value named public_job, all taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import rj.j0_2
import rj.m0_2
import rj.y1_2

class TokenCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> m0_2 {
    /**
     * The module method, not this provider, decides whether repeated calls return one m0_2 or new
     * ones.
     */
    override fun invoke(): m0_2 = moduleInstance.getTokenCoroutineScope(
        dispatchers = registry.resolveService(
            ServiceKey("", ISDKDispatchers::class)
        ) as ISDKDispatchers,
        parentScope = registry.resolveService(
            ServiceKey("sdk", j0_2::class)
        ) as j0_2,
        publicJob = registry.resolveService(
            ServiceKey("public_job", y1_2::class)
        ) as y1_2,
    )
}
