/*
 * Calls AlarmScheduler.scheduleAlarm once the device finishes booting and ignores every other
 * action.
 */
package com.ralnorel.syderex.notification

import alarm.AlarmScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WakeUpAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // A null context skips scheduling.
                context?.let { AlarmScheduler.scheduleAlarm(it) }
            }
        }
    }
}
