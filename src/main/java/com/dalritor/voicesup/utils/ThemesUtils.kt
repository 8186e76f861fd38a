/*
 * Maps the integer "theme" from the "settings" preferences file to one of five styles and to
 * matching normal and focused button backgrounds. Each method reads the value again on every call,
 * so a saved change takes effect the next time a caller asks. A missing key, or a value outside 0
 * to 4, falls back to the first style and the first drawables, so all three lookups agree.
 */
package com.dalritor.voicesup.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.dalritor.voicesup.R

object ThemesUtils {

    fun setCurrentTheme(context: Context): Int {
        // This default is kept when the key is missing or holds a value that has no branch.
        var style = R.style.style_01
        val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        if (settings.contains("theme")) {
            val i = settings.getInt("theme", 0)
            // Values 0 to 4 map in order to style_01 through style_05; any other value hits the
            // empty else and keeps style_01.
            when (i) {
                0 -> style = R.style.style_01
                1 -> style = R.style.style_02
                2 -> style = R.style.style_03
                3 -> style = R.style.style_04
                4 -> style = R.style.style_05
                else -> {
                }
            }
        }

        return style
    }


    //默认选中
    fun getBtnSelectPercents(context: Context): Drawable? {
        var drawable: Drawable?
        val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // With no saved theme, the first focused background is returned without reading a value.
        if (!settings.contains("theme")) {
            drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_01, null)
            return drawable
        }
        val i = settings.getInt("theme", 0)
        // Branch order has no effect here: a stored 3 gives btn_focus_bg_04, and any value outside
        // 0 to 4 gives btn_focus_bg_01.
        drawable = when (i) {
            3 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_04, null)
            0 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_01, null)
            1 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_02, null)
            2 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_03, null)
            4 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_05, null)
            else -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_focus_bg_01, null)
        }
        return drawable
    }

    //默认按钮
    fun getBtnPercents(context: Context): Drawable? {
        var drawable: Drawable?
        val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        if (!settings.contains("theme")) {
            drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_01, null)
            return drawable
        }
        val i = settings.getInt("theme", 0)
        // Uses the same index mapping as the focused drawables, so theme 2 pairs btn_bg_03 here
        // with btn_focus_bg_03.
        drawable = when (i) {
            3 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_04, null)
            0 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_01, null)
            1 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_02, null)
            2 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_03, null)
            4 -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_05, null)
            else -> ResourcesCompat.getDrawable(context.resources, R.drawable.btn_bg_01, null)
        }
        return drawable
    }

}
