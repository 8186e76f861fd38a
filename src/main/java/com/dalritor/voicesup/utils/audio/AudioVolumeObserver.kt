/*
 * Watches system settings on behalf of a listener. register builds an AudioVolumeContentObserver
 * for one stream type and attaches it to Settings.System.CONTENT_URI, including descendant URIs,
 * and unregister detaches it.
 */
package com.dalritor.voicesup.utils.audio

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings

class AudioVolumeObserver(private val mContext: Context) {
    private val mAudioManager: AudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var mAudioVolumeContentObserver: AudioVolumeContentObserver? = null


    /**
     * Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * such as the main thread.
     */
    fun register(streamType: Int, onAudioVolumeChangedListener: OnAudioVolumeChangedListener?) {
        mAudioVolumeContentObserver = AudioVolumeContentObserver(Handler(),
                mAudioManager, streamType, onAudioVolumeChangedListener)
        mContext.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mAudioVolumeContentObserver!!)
    }


    fun unregister() {
        if (mAudioVolumeContentObserver != null) {
            mContext.contentResolver.unregisterContentObserver(
                    mAudioVolumeContentObserver!!)
            // Clearing the field makes any later unregister call do nothing.
            mAudioVolumeContentObserver = null
        }
    }
}
