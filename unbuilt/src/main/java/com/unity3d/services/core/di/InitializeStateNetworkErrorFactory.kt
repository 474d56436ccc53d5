/*
 * Builds the InitializeStateNetworkError task, passing it the ISDKDispatchers service resolved
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class InitializeStateNetworkErrorFactory(
    private val registry: ServicesRegistry
) : Lambda<InitializeStateNetworkError>(0), Provider<InitializeStateNetworkError> {
    /**
     * This factory asks for the ISDKDispatchers bundle, whereas the coroutine-based factories here
     * each ask for a single named Dispatcher.
     */
    override operator fun invoke(): InitializeStateNetworkError = InitializeStateNetworkError(
        dispatchers = registry.resolveService(
            key = ServiceKey(named = "", clazz = ISDKDispatchers::class)
        ) as ISDKDispatchers
    )
}
