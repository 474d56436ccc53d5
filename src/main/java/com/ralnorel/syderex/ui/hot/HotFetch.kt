package com.ralnorel.syderex.ui.hot

/** Asks for the hot sounds afresh, unless a fetch runs. */
fun fetchSounds(viewModel: HotViewModel) = viewModel.onManualRefresh()
