package com.ralnorel.syderex.ui.activity

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ralnorel.syderex.ui.base.show
import com.ralnorel.syderex.ui.watch.WatchFragment

object ContextExt {
    private const val PREFERENCES = "settings"
    const val VOLUME = "volume"

    /** Saves the music volume as a percentage. */
    fun saveIntVolume(context: Context, volume: Int) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(VOLUME, volume).apply()
    }
}

/**
 * Shows the messages of the main view model's loads (CategoryFragment asks for them as it starts)
 * and the videos it hands on, on Watch.
 */
suspend fun loadSounds(activity: MainActivity) {
    val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
    viewModel.eventFlow.collect { event ->
        when (event) {
            is MainViewModel.Event.ShowMessage -> Toast.makeText(activity, event.message, Toast.LENGTH_SHORT).show()
            is MainViewModel.Event.Preview -> activity.supportFragmentManager.show(WatchFragment(), "source" to event.source)
            else -> {}
        }
    }
}
