/*
 * Posts a notification whose text is picked at random from a string array chosen by the current
 * weekday. Tapping the notification opens MainActivity in a fresh task. On Android O and later it
 * first registers the "schedule_channel" channel, which the builder then posts to.
 */
package com.ralnorel.syderex.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainActivity
import java.util.Calendar
import java.util.Date

class SchedulingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Without a context no resources or system services can be reached, so a null context
        // makes the receiver do nothing.
        val c = context ?: return

        val notificationManager = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = c.getString(R.string.channel_name)
            val descriptionText = c.getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("schedule_channel", name, importance).apply {
                description = descriptionText
            }
            // This runs on every broadcast; registering a channel id that already exists does not
            // create a second channel.
            notificationManager.createNotificationChannel(channel)
        }

        val intent =
            Intent(c, MainActivity::class.java).apply {
                // NEW_TASK is required to start an activity from a receiver's context, and
                // CLEAR_TASK drops any existing task so the app opens at MainActivity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        // Request code 0 with FLAG_UPDATE_CURRENT means every run reuses the same PendingIntent
        // and refreshes its extras.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                c,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val calendar = Calendar.getInstance().apply { time = Date() }
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // Calendar counts Sunday as 1 through Saturday as 7, so 2..5 is Monday to Thursday, 6 is
        // Friday and 1 or 7 the weekend.
        val contentResArray = when (dayOfWeek) {
            in 2..5 -> {
                c.resources.getStringArray(R.array.schedule_content_day)
            }
            6 -> {
                c.resources.getStringArray(R.array.schedule_content_end_work_day)
            }
            else -> {
                c.resources.getStringArray(R.array.weekend)
            }
        }

        // The chosen array must not be empty, because random() on the empty range 0..-1 throws.
        val random = IntRange(0, contentResArray.size - 1).random()
        val contentRes = contentResArray[random]

        val builder =
            NotificationCompat.Builder(c, "schedule_channel").apply {
                setSmallIcon(R.drawable.ic_launcher_foreground)
                // The same text also goes into BigTextStyle so long entries expand instead of
                // being cut to one line.
                setContentText(contentRes)
                // Sound and priority set here only affect devices below Android O; on O and later
                // the channel's settings apply.
                setSound(defaultSoundUri)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setAutoCancel(true)
                setStyle(
                    NotificationCompat.BigTextStyle().bigText(contentRes),
                )
                setContentIntent(pendingIntent)
            }

        with(NotificationManagerCompat.from(c)) {
            // The fixed id 5 makes each new notification replace the previous one instead of
            // stacking.
            notify(5, builder.build())
        }
    }
}
