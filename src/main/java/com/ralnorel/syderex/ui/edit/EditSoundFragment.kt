/*
 * Runs the sound editing screen. It wires the name field, trim seek bar, play and stop buttons and
 * audio picker to listener objects that receive the fragment, and gives the screen's state and
 * events to EditSoundViewModel. The ExoPlayerUtility it creates is read back by the view model
 * when playing. The view model's collectUiEvents loop is started here in the view lifecycle scope.
 * The bottom bar of MainActivity is hidden while the view exists.
 */
package com.ralnorel.syderex.ui.edit

import android.Manifest
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.syderex.baselibrary.utils.media.ExoPlayerUtility
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainActivity
import permission.PermissionCallback
import permission.PermissionDeniedCallback
import utils.hideKeyboard
import com.ralnorel.syderex.databinding.FragmentEditSoundBinding
import com.ralnorel.syderex.ui.base.BaseFragment
import base.EditorActionListener
import base.FocusChangeListener
import base.NameTextWatcher
import base.PermissionRequest
import base.PlayerStateListener
import base.ProgressChangeListener
import base.RecordResultListener
import listeners.TouchListener
import ads.AdManager
import kotlinx.coroutines.launch

class EditSoundFragment : BaseFragment<FragmentEditSoundBinding>() {
    val viewModel: EditSoundViewModel by viewModels()
    /**
     * Stays null until setupViews runs; EditSoundViewModel.play returns without doing anything
     * while it is null.
     */
    var exoPlayer: ExoPlayerUtility? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_sound
    }

    override fun setupViews() {
        (requireActivity() as MainActivity).hideBottomBar()
        AdManager.loadBanner(requireActivity(), binding.bannerView)

        binding.viewModel = viewModel


        binding.waveView.setup(0, 0, true, "4279")

        binding.edtName.setOnFocusChangeListener(FocusChangeListener(this))
        binding.edtName.addTextChangedListener(NameTextWatcher(binding.edtName, this))
        binding.edtName.setOnEditorActionListener(EditorActionListener(this))
        binding.seekBar.setOnProgressChanged(ProgressChangeListener(this))



        // Play button
        binding.playButton.setOnTouchListener(TouchListener(this, TouchListener.PLAY))

        // Stop button
        binding.stopButton.setOnTouchListener(TouchListener(this, TouchListener.STOP))

        // Initialize ExoPlayer
        exoPlayer = ExoPlayerUtility(null, requireContext()).apply {
            viewLifecycleOwner.lifecycle.addObserver(this)
            listener = PlayerStateListener(this@EditSoundFragment)
        }

        setFragmentResultListener("record_request", RecordResultListener(this))
        binding.pickButton.setOnClickListener { requestStoragePermissions(getString(R.string.storage_rationale)) }

        // Observe ViewModel state
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends for as long as the view lives: when the view lifecycle scope ends with the
            // view, the collectors and the event loop are cancelled.
            viewModel.collectUiEvents(this@EditSoundFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as MainActivity).showBottomBar()
    }

    override fun onActivityResult(result: ActivityResult) {
        // With initialized set, the uri goes into selectedUri, whose collector in collectUiEvents
        // imports it. Otherwise the import is launched here in viewModelScope, so it is not
        // cancelled with the view. Writing an equal uri again to the StateFlow does not trigger a
        // second import.
        result.data?.data?.let { uri ->
            if (viewModel.initialized) {
                viewModel._selectedUri.value = uri
            } else {
                viewModel._isLoading.value = true
                viewModel.viewModelScope.launch {
                    importSelectedAudio(viewModel, uri)
                }
            }
        }
    }

    fun pickAudio() = openForResult(Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"))

    fun requestStoragePermissions(rationale: String) {
        val permissions = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val request = PermissionRequest(this, rationale)

        requestAccess(
            permissions = permissions,
            positiveAction = PermissionCallback(
                request = request
            ),
            negativeAction = PermissionDeniedCallback(this, null)
        )

    }



    companion object {
        const val DEFAULT_VALUE = 0
    }
}
