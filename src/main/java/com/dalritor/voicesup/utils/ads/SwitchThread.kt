/*
 * Fetches the settings switch value on its own thread. The request address is a string resource
 * plus fixed query parameters, saved to AdUsing.path and requested by GET with 5-second connect
 * and read timeouts.
 */
package com.dalritor.voicesup.utils.ads

import android.content.Context

import com.dalritor.voicesup.R

import java.net.HttpURLConnection
import java.net.URL

class SwitchThread(private val mContext: Context, private val callBack: AdInterface.GetSettingsCallBack) : Thread() {
    private var conn : HttpURLConnection? = null
    override fun run() {
        AdUsing.path = mContext.resources.getString(R.string.request_link) + "com.digiwoods.voicesup&c=xiaomi&vn=2.0.1&vc=201"
        try {
            conn = URL(AdUsing.path).openConnection() as HttpURLConnection
            conn!!.connectTimeout = 5000
            conn!!.requestMethod = "GET"
            conn!!.readTimeout = 5000
            if (conn!!.responseCode==200){
                val result = conn!!.inputStream
                // A non-numeric body throws NumberFormatException here, and the catch sends it to
                // onError instead of result.
                val value = AdUsing.streamTool(result).toInt()
                callBack.result(value)
            }else{
                callBack.result(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.onError(e)
        } finally {
            conn!!.disconnect()
        }
    }
}
