/*
 * Supplies the AwaitInitialization dependency as a CommonAwaitInitialization built around the
 * registry's SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class AwaitInitializationFactory(
    private val registry: ServicesRegistry
) : Lambda<AwaitInitialization>(0), Provider<AwaitInitialization> {
    /**
     * Callers asking for the AwaitInitialization interface get this concrete class. The session
     * repository is resolved on every call, not captured when the factory is created.
     */
    override operator fun invoke(): AwaitInitialization = CommonAwaitInitialization(
        sessionRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = SessionRepository::class)
        ) as SessionRepository
    )
}
