package com.dalritor.voicesup.utils.audio

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

/**
 * Reports a change of one stream's volume; settings changes that leave it as it was are ignored.
 */
class AudioVolumeContentObserver(
    handler: Handler,
    private val audioManager: AudioManager,
    private val streamType: Int,
    private val listener: OnAudioVolumeChangedListener?
) : ContentObserver(handler) {
    private var lastVolume = audioManager.getStreamVolume(streamType)

    override fun onChange(selfChange: Boolean) {
        val volume = audioManager.getStreamVolume(streamType)
        if (volume != lastVolume) {
            listener?.onAudioVolumeChanged(lastVolume, volume)
            lastVolume = volume
        }
    }
}
