package com.ralnorel.syderex.ui.detail

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Shows the sound and prepares its player, the loading state and the volume, and runs the timer:
 * each timer set counts down afresh and stops playback at its end unless the timer was cleared.
 */
suspend fun collectDetailState(fragment: DetailFragment) = coroutineScope {
    val viewModel = fragment.detailViewModel
    val binding = fragment.binding
    binding.contentTimer.timerSpinner.adapter = ArrayAdapter(
        fragment.requireContext(), android.R.layout.simple_spinner_dropdown_item, viewModel.timerOptions
    )
    binding.contentTimer.timerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
            viewModel.onItemSelected(position)

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    launch {
        viewModel.soundState.collect { sound ->
            binding.soundName.text = sound.name
            DetailFragment.prepareMedia(fragment, sound.source)
        }
    }
    launch { viewModel.loadingFlow.collect { binding.loading.visibility = if (it) View.VISIBLE else View.GONE } }
    launch { fragment.mainViewModel.volumeProgress.collect { binding.volumeSeekBar.progress = it } }
    viewModel.eventFlow.collectLatest { event ->
        if (event is DetailViewModel.UiEvent.ResetEvent) {
            delay(viewModel.timerFlow.value * 1000L)
            if (viewModel.timerFlow.value > 0) {
                viewModel.timerActive = false
                DetailFragment.updatePlayback(fragment, false)
            }
        }
    }
}
