package com.dalritor.voicesup.utils.audio

/**
 * Callback that receives a volume's previous and new values as ints.
 */
interface OnAudioVolumeChangedListener {
    fun onAudioVolumeChanged(oldVolume: Int, newVolume: Int)
}
