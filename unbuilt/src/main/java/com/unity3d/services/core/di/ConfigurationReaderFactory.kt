/*
 * A stateless singleton provider that takes nothing from the registry and returns a newly
 * constructed ConfigurationReader each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal object ConfigurationReaderFactory : Lambda<ConfigurationReader>(0), Provider<ConfigurationReader> {
    override operator fun invoke(): ConfigurationReader = ConfigurationReader()
}
