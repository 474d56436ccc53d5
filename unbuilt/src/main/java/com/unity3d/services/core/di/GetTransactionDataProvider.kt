/*
 * Supplies GetTransactionData as GetAndroidTransactionData, whose only dependency, a
 * GetByteStringId, comes from the registry when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

class GetTransactionDataProvider(
    private val registry: ServicesRegistry
) : () -> GetTransactionData {
    override fun invoke(): GetTransactionData {
        return GetAndroidTransactionData(
            getByteStringId = registry.resolveService(
                ServiceKey("", GetByteStringId::class)
            ) as GetByteStringId
        )
    }
}
