/*
 * Main screen that hosts fragments behind a bottom bar, asks Google Play for a flexible update and
 * manages the music stream's volume. On start it sets media volume to 80% of the maximum and
 * starts loadSounds. It publishes the volume as a 0–100 percentage through
 * MainViewModel.volumeProgress and saves each emitted value with ContextExt.saveIntVolume.
 * Hardware volume keys change the stream directly and republish the percentage, which keeps the
 * view model matched to the real volume.
 */
package com.ralnorel.syderex.ui.activity

import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.ralnorel.syderex.R
import com.ralnorel.syderex.databinding.ActivityMainBinding
import com.ralnorel.syderex.ui.base.show
import com.ralnorel.syderex.ui.favorite.FavoriteFragment
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<ActivityMainBinding>() {

    private lateinit var audioManager: AudioManager
    /**
     * This holds the maximum index of STREAM_MUSIC and is set in initialize().
     * updateVolumeProgress divides by it, so it must be set before that call.
     */
    private var maxVolume = 0

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initialize() {
        setupBar()
        checkForAppUpdate()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Integer math rounds down, so a maximum of 15 gives 80*15/100 = 12.
        val progress = (80 * maxVolume) / 100
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            progress,
            AudioManager.FLAG_PLAY_SOUND
        )
        updateVolumeProgress()
        lifecycleScope.launch {
            loadSounds(this@MainActivity)
        }
        // This runs in its own coroutine so that collecting does not wait for loadSounds.
        lifecycleScope.launch {
            viewModel.volumeProgress.collect { progress ->
                ContextExt.saveIntVolume(this@MainActivity, progress)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun hideBottomBar() {
        binding.bottomBar.visibility = View.GONE
    }

    fun showBottomBar() {
        binding.bottomBar.visibility = View.VISIBLE
    }

    /**
     * Settings screens hide the bar; closing them or showing a fragment brings it back.
     */
    fun onSettingOpened() = hideBottomBar()

    fun onSettingClosed() = showBottomBar()

    fun onFragmentShown() = showBottomBar()

    /** The bar's buttons show the categories, the first screen, and the favourites. */
    private fun setupBar() {
        binding.btnCategories.setOnClickListener {
            // Popping with a null name and INCLUSIVE empties the whole back stack, which returns
            // to the first screen.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        binding.btnFavorites.setOnClickListener {
            supportFragmentManager.show(FavoriteFragment())
        }
    }

    //check update
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * onActivityResult uses this code to match results from the update flow started below.
     */
    private val updateRequestCode = 124
    private val viewModel: MainViewModel by viewModels()

    private fun checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // The lookup is asynchronous. The listener starts the flexible flow only if an update is
        // available and the flexible type is allowed.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.FLEXIBLE, this,
                    updateRequestCode
                )
            }
        }
    }

    private fun updateVolumeProgress() {
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // A volume of 12 out of 15 gives 12*100/15 = 80. A maxVolume of 0 would make this division
        // throw.
        val progress = (current * 100) / maxVolume
        // emit is a suspend function, so it is launched as a coroutine.
        viewModel.viewModelScope.launch {
            viewModel.volumeProgress.emit(progress)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == updateRequestCode) {
            when (resultCode) {
                RESULT_OK -> {
                    Toast.makeText(applicationContext, "Update success!", Toast.LENGTH_LONG).show()
                }
                // If the user cancels the update, nothing is shown.
                RESULT_CANCELED -> {
                }
                else -> {
                    // Any other result shows a failure toast and starts the update check again.
                    Toast.makeText(applicationContext, "Update Failed!", Toast.LENGTH_LONG).show()
                    checkForAppUpdate()
                }
            }
        }
    }

    /**
     * Volume keys are consumed by returning true, so this adjustment replaces the default
     * handling. FLAG_SHOW_UI still displays the system volume panel, and the new percentage is
     * republished.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                updateVolumeProgress()
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                updateVolumeProgress()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
