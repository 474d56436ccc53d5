/*
 * Mirrors TokenCoroutineScopeProvider but calls the module's transactionCoroutineScope instead. It
 * makes the same registry lookups: the dispatchers, the j0_2 value named sdk and the y1_2 value
 * named public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import rj.j0_2
import rj.m0_2
import rj.y1_2

class TransactionCoroutineScopeProvider(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> m0_2 {
    override fun invoke(): m0_2 {
        // Only the module method differs from the token variant. Both providers use these three
        // keys, so renaming a key affects both.
        return moduleInstance.transactionCoroutineScope(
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
}
