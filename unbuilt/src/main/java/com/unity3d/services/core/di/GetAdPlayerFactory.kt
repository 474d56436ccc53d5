/*
 * Builds a GetAdPlayer on demand from dependencies held in a ServicesRegistry, which is the only
 * state the factory keeps. Each call to invoke looks up all seven dependencies in the registry
 * again and passes them to CommonGetAdPlayer, so the registry must already hold them when invoke
 * runs. Each result is cast to its expected type, so a value of another type throws at that point.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import functions.Provider

import kotlin.jvm.internal.Lambda

import coroutines.Dispatcher

/**
 * Lambda with arity 0 and the Provider interface let this object be called as a no-argument
 * function or passed wherever a Provider of GetAdPlayer is expected. Both routes end in the same
 * invoke.
 */
@Suppress("ClassName", "LocalVariableName", "RedundantVisibilityModifier")
internal class GetAdPlayerFactory(
    private val registry: ServicesRegistry
) : Lambda<GetAdPlayer>(0), Provider<GetAdPlayer> {
    /**
     * Seven dependencies are passed by parameter name. Reordering the arguments is harmless, but
     * renaming a constructor parameter breaks this call. Only the dispatcher uses a named key,
     * "default_dispatcher".
     */
    override operator fun invoke(): GetAdPlayer = CommonGetAdPlayer(
        deviceInfoRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = DeviceInfoRepository::class)
        ) as DeviceInfoRepository,
        sessionRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = SessionRepository::class)
        ) as SessionRepository,
        executeAdViewerRequest = registry.resolveService(
            key = ServiceKey(named = "", clazz = ExecuteAdViewerRequest::class)
        ) as ExecuteAdViewerRequest,
        sendDiagnosticEvent = registry.resolveService(
            key = ServiceKey(named = "", clazz = SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent,
        defaultDispatcher = registry.resolveService(
            key = ServiceKey(named = "default_dispatcher", clazz = Dispatcher::class)
        ) as Dispatcher,
        adPlayerScope = registry.resolveService(
            key = ServiceKey(named = "", clazz = AdPlayerScope::class)
        ) as AdPlayerScope,
        openMeasurementRepository = registry.resolveService(
            key = ServiceKey(named = "", clazz = OpenMeasurementRepository::class)
        ) as OpenMeasurementRepository
    )
}
