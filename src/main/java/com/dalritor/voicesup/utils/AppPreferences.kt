/*
 * Keeps one shared instance that saves and reads integers in the private "voicesup" preferences
 * file; saves are applied without waiting.
 */
package com.dalritor.voicesup.utils

import android.content.Context

class AppPreferences private constructor(context: Context) {
    private val sharedPreferences = context.getSharedPreferences("voicesup", Context.MODE_PRIVATE)

    fun saveData(key: String?, value: Int) {
        sharedPreferences.edit().apply {
            putInt(key, value)
            apply()
        }
    }

    /**
     * A key that was never saved returns 200.
     */
    fun getInt(key: String?) = sharedPreferences.getInt(key, 200)

    companion object {
        private var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): AppPreferences {
            // The context from the first call picks the preferences file that every later call
            // uses.
            if (instance == null) {
                instance = AppPreferences(context)
            }
            return instance!!
        }
    }
}
