package com.ralnorel.syderex.ui.base

/** What Detail needs to preview a sound: the sound as JSON. */
data class PreviewArgs(val jsonSound: String)
