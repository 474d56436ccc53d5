/*
 * Supplies the application Context by reading ClientProperties afresh on every invocation, caching
 * nothing.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.core.properties.ClientProperties

object ApplicationContextProvider : () -> Context {
    override fun invoke(): Context = ClientProperties.getApplicationContext()
}
