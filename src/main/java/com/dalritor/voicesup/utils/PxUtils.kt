/*
 * Converts between dp and pixels and reads the screen size, always through the application
 * context's display metrics.
 */
package com.dalritor.voicesup.utils

import android.content.Context
import android.util.TypedValue

object PxUtils {

    fun dpToPx(context: Context, dp: Int): Int {
        // The result is truncated: 10 dp at density 2.625 gives 26.25, so 26 is returned.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context.applicationContext.resources.displayMetrics
        ).toInt()
    }

    fun pxToDp(context: Context, px: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest dp: 45 px at density 2 gives 22.5 +
        // 0.5 = 23.
        return (px / context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    //  这个获取的是像素
    fun getDeviceWidthInPixel(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    fun getDeviceHeightInPixel(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

}
