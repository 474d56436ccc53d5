/*
 * Checks the daily message-of-the-day notification and its repeating alarm under Robolectric,
 * using the shadowed AlarmManager and NotificationManager of the test application. One test runs
 * SchedulingReceiver directly in three time zones and compares the posted text with the string
 * array for that weekday. The other two read the shadow's scheduled alarms to check that starting
 * the app schedules SchedulingReceiver once, and that WakeUpAlarmReceiver schedules it again only
 * for a boot broadcast. Tests that change the default time zone rely on tearDown to put the saved
 * one back.
 */
package com.ralnorel.syderex.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainActivity
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Saved when the test instance is built, so tearDown can restore it after a test has changed
     * the default zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /**
     * Maps each scheduled alarm to the receiver class it would broadcast to, and fails at once if
     * any alarm does not repeat once a day.
     */
    private fun scheduledReceivers() = shadowOf(alarms).scheduledAlarms.map { alarm ->
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        shadowOf(alarm.operation).savedIntent.component!!.className
    }

    /**
     * Uses the same request code 0 and the same target receiver as the scheduled alarm, so
     * AlarmManager treats this PendingIntent as matching and removes that alarm.
     */
    private fun cancelAlarm() = alarms.cancel(PendingIntent.getBroadcast(
        app, 0, Intent(app, SchedulingReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    ))

    @Test
    fun theReceiverPostsTheMessageOfTheDay() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The receiver reads the machine's clock, so the days checked are the ones the time zones
        // around the world are at now.
        val days = mutableSetOf<Int>()
        // Etc/GMT+12 is twelve hours behind UTC and Etc/GMT-14 is fourteen hours ahead, which puts
        // them 26 hours apart, so at any instant at least two of these zones are on different
        // dates; the final check on days relies on this.
        for (id in listOf("Etc/GMT+12", "UTC", "Etc/GMT-14")) {
            TimeZone.setDefault(TimeZone.getTimeZone(id))
            SchedulingReceiver().onReceive(app, Intent())
            val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
            days.add(day)
            val expected = app.resources.getStringArray(when (day) {
                Calendar.FRIDAY -> R.array.schedule_content_end_work_day
                Calendar.SATURDAY, Calendar.SUNDAY -> R.array.weekend
                else -> R.array.schedule_content_day
            })
            // Every run posts under id 5, so each post replaces the one before and only one
            // notification remains at the end.
            val notification = shadowOf(manager).getNotification(5)
            assertEquals("schedule_channel", notification.channelId)
            // The text only has to be one of the entries of that weekday's array, not a particular
            // one.
            assertTrue(notification.extras.getString(Notification.EXTRA_TEXT) in expected)
            assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
            assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        }
        assertEquals(1, shadowOf(manager).allNotifications.size)
        assertEquals(app.getString(R.string.channel_name), manager.getNotificationChannel("schedule_channel").name)
        assertTrue(days.size >= 2)
    }

    @Test
    fun theAppSchedulesTheDailyAlarmAsItStarts() {
        // This test schedules nothing itself, so the single alarm found here was set while the
        // application started.
        assertEquals(listOf(SchedulingReceiver::class.java.name), scheduledReceivers())
        val next = shadowOf(alarms).scheduledAlarms.single().triggerAtTime
        // The first trigger must fall within the next 24 hours, never in the past.
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY)
    }

    @Test
    fun onlyABootReschedulesTheAlarm() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // Checks that WakeUpAlarmReceiver is registered for BOOT_COMPLETED in this package.
        assertTrue(app.packageManager.queryBroadcastReceivers(boot.setPackage(app.packageName), 0)
            .any { it.activityInfo.name == WakeUpAlarmReceiver::class.java.name })
        // The alarm set at app start is removed first, so any alarm found later was scheduled by
        // the receiver.
        cancelAlarm()
        WakeUpAlarmReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))
        assertEquals(emptyList<String>(), scheduledReceivers())
        WakeUpAlarmReceiver().onReceive(app, boot)
        assertEquals(listOf(SchedulingReceiver::class.java.name), scheduledReceivers())
    }
}
