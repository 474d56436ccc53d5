/*
 * Creates a GameServerIdReader backed by the JsonStorage that the registry holds under the name
 * PUBLIC.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

import function.Provider

import kotlin.jvm.internal.Lambda

internal class GameServerIdReaderProvider(
    private val registry: ServicesRegistry
) : Lambda<GameServerIdReader>(0), Provider<GameServerIdReader> {
    /**
     * Every call builds a new reader. The lookup uses the PUBLIC-named key, so a JsonStorage must
     * be registered under that name.
     */
    override fun invoke(): GameServerIdReader =
        GameServerIdReader(
            registry.resolveService(ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage,
        )
}
