/*
 * Creates TriggerInitializeListener with the i0_2 value registered under main_dispatcher, resolved
 * when the provider is invoked. InitializeBoldSDKProvider asks the registry for this type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import rj.i0_2

class TriggerInitializeListenerProvider(
    private val registry: ServicesRegistry
) : () -> TriggerInitializeListener {
    override fun invoke(): TriggerInitializeListener {
        return TriggerInitializeListener(
            mainDispatcher = registry.resolveService(
                ServiceKey("main_dispatcher", i0_2::class)
            ) as i0_2,
        )
    }
}
