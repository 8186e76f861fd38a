/*
 * Runs a foreground service that raises playback loudness with a LoudnessEnhancer and keeps an
 * ongoing notification showing the boost level. onCreate reads the stored knob value, builds the
 * enhancer, sets its first gain, creates the channel, moves to the foreground and registers a
 * receiver. Later broadcasts on Constant.CHANGE_BOOST carry a new boostPercent, which the receiver
 * applies to the enhancer and to the notification text. onDestroy releases the enhancer and
 * unregisters the receiver, while onBind and onUnbind take and drop a partial wake lock.
 */
package com.dalritor.voicesup.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.dalritor.voicesup.R
import com.dalritor.voicesup.MainActivity
import com.dalritor.voicesup.utils.AppPreferences
import com.dalritor.voicesup.utils.ads.Constant

class ExtraVolumeService : Service() {
    private val TAG = "======"
    private val CHANNEL_ID = "com.digiwoods.voicesup.services.ExtraVolumeServiceChannel"
    private var audioManager: AudioManager? = null

    @Volatile
    private var loudnessEnhancer: LoudnessEnhancer? = null
    /**
     * A fraction of maxDB. For example, 0.5 gives a target gain of 3500.
     */
    private var boostPercent = 0f
    /**
     * The most gain, in millibels as setTargetGain expects, that boostPercent scales.
     */
    private var maxDB = 7000
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Shows a toast when the enhancer loses control of the effect to another holder.
     */
    inner class OnControlStatusListener : AudioEffect.OnControlStatusChangeListener {
        override fun onControlStatusChange(effect: AudioEffect, controlGranted: Boolean) {
            if (!controlGranted) {
                Toast.makeText(
                    this@ExtraVolumeService,
                    "声音增强引擎已被占用!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private val changeBoost: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras != null) {
                // If extras exist but lack the key, 0.8 is used. Without extras the previous value
                // stays.
                boostPercent = intent.extras!!.getFloat("boostPercent", 0.8F)
                Log.d(TAG, "boostPercent=$boostPercent")
            }
            try {
                if (loudnessEnhancer != null) {
                    // For example, boostPercent 0.4 gives a target gain of 2800.
                    loudnessEnhancer!!.setTargetGain((maxDB * boostPercent).toInt())
                }
            } catch (ignored: UnsupportedOperationException) {
            }
            val manager =
                applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Reusing id 100 replaces the foreground notification in place. For example, 0.4
            // becomes 40 and shows as 140%.
            manager.notify(
                100,
                buildNotificationForPercent((boostPercent * 100f).toInt())
            )
            loudnessEnhancer?.let {
                Log.d(TAG, "onReceive:Id=${it.id}")
                Log.d(TAG, "onReceive:gain=${it.targetGain}")
                Log.d(TAG, "onReceive:descriptor=${it.descriptor}")
            }
        }
    }

    /**
     * The text shows percent plus 100, so 0 reads 100%. FLAG_IMMUTABLE is required for
     * PendingIntents on newer Android releases.
     */
    fun buildNotificationForPercent(percent: Int): Notification {
        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(
            applicationContext, CHANNEL_ID
        ).setOngoing(true)
        return builder
            .setContentText(resources.getString(R.string.volume_booster_scale) + " - " + (percent + 100) + "%")
            .setContentTitle(resources.getString(R.string.app_name))
            .setVibrate(null)
            .setSmallIcon(R.drawable.ic_boost)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * The channel is deleted and recreated because channel settings cannot be changed after
     * creation. This applies the silent, no-badge, IMPORTANCE_NONE setup.
     */
    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 删除之前创建的频道
            notificationManager.deleteNotificationChannel(CHANNEL_ID)
            val importance = NotificationManager.IMPORTANCE_NONE
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "voicesup",
                importance
            )
            serviceChannel.enableLights(false)
            serviceChannel.vibrationPattern = longArrayOf(0)
            serviceChannel.enableVibration(false)
            serviceChannel.setShowBadge(false)
            serviceChannel.setSound(null, null)
            serviceChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Takes a partial wake lock that times out after ten minutes. It returns null, so binding
     * clients get no interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "voicesup:ExtraVolumeService"
        )
        if (wakeLock!!.isHeld) {
            return null
        }
        wakeLock!!.acquire(10 * 60 * 1000L /*10 minutes*/)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val sp = AppPreferences.getInstance(this)!!
        // For example, a stored value of 269 gives percent 100, which gives a gain of 7000.
        var percent = sp.getInt("knob_value") / 2.69f
        try {
            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            // Session 0 attaches to the global output mix. If that constructor throws, a new
            // generated session is used instead.
            loudnessEnhancer = try {
                LoudnessEnhancer(0)
            } catch (e: RuntimeException) {
                LoudnessEnhancer(audioManager!!.generateAudioSessionId())
            }
            loudnessEnhancer!!.enabled = true
            loudnessEnhancer!!.setControlStatusListener(OnControlStatusListener())
            loudnessEnhancer!!.setTargetGain((percent / 100f * maxDB).toInt())
            Log.d(TAG, "onCreate: enabled=" + loudnessEnhancer!!.enabled)
        } catch (ignored: RuntimeException) {
        }
        createNotificationChannel()
        val manager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Any earlier notification 100 is cleared before startForeground posts the same id.
        manager.cancel(100)
        startForeground(100, buildNotificationForPercent(percent.toInt()))
        // Not exported, so only broadcasts from this app reach changeBoost.
        ContextCompat.registerReceiver(
            this,
            changeBoost,
            IntentFilter(Constant.CHANGE_BOOST),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loudnessEnhancer != null) {
            loudnessEnhancer!!.release()
            loudnessEnhancer = null
        }
        // This matches the registration in onCreate; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(changeBoost)
        val manager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(100)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Drops the wake lock taken in onBind if it is still held.
     */
    override fun onUnbind(intent: Intent): Boolean {
        if (wakeLock != null) {
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        }
        return super.onUnbind(intent)
    }
}
