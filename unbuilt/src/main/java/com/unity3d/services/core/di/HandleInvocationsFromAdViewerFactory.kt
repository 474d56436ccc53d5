/*
 * A stateless singleton provider that takes no dependencies from the registry and hands out a new
 * HandleInvocationsFromAdViewer on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal object HandleInvocationsFromAdViewerFactory : Lambda<HandleInvocationsFromAdViewer>(0), Provider<HandleInvocationsFromAdViewer> {
    override operator fun invoke(): HandleInvocationsFromAdViewer = HandleInvocationsFromAdViewer()
}
