/*
 * Wires the asynchronous header bidding token use case, exposed as GetAsyncHeaderBiddingToken, to
 * CommonInitAwaitingGetHeaderBiddingToken. It pulls four collaborators from the ServicesRegistry:
 * the synchronous token getter, the diagnostic event sender, the initialization state reader and
 * the initialization awaiter.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import functions.Provider

import kotlin.jvm.internal.Lambda

@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class GetAsyncHeaderBiddingTokenFactory(
    private val registry: ServicesRegistry
) : Lambda<GetAsyncHeaderBiddingToken>(0), Provider<GetAsyncHeaderBiddingToken> {
    /**
     * The four lookups run in the order listed when invoke is called, and each result is cast to
     * its interface. A mistyped registration therefore surfaces here as a ClassCastException
     * rather than later inside the use case.
     */
    override operator fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
        getHeaderBiddingToken = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetHeaderBiddingToken::class)
        ) as GetHeaderBiddingToken,
        sendDiagnosticEvent = registry.resolveService(
            key = ServiceKey(named = "", clazz = SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent,
        getInitializationState = registry.resolveService(
            key = ServiceKey(named = "", clazz = GetInitializationState::class)
        ) as GetInitializationState,
        awaitInitialization = registry.resolveService(
            key = ServiceKey(named = "", clazz = AwaitInitialization::class)
        ) as AwaitInitialization
    )
}
