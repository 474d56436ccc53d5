/*
 * Creates an AlternativeFlowReader from the ConfigurationReader and SessionRepository held in the
 * registry, and exposes it as a zero-argument provider.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.services.core.configuration.ConfigurationReader

import function.Provider

import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 0 and implementing Provider lets one object serve both as a
 * no-argument Kotlin function and as a provider.
 */
internal class AlternativeFlowReaderProvider(
    private val registry: ServicesRegistry
) : Lambda<AlternativeFlowReader>(0), Provider<AlternativeFlowReader> {
    /**
     * The constructor is called directly, so every call returns a new reader. A registry object of
     * the wrong type makes its cast throw ClassCastException.
     */
    override fun invoke(): AlternativeFlowReader =
        AlternativeFlowReader(
            registry.resolveService(ServiceKey("", ConfigurationReader::class)) as ConfigurationReader,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
}
