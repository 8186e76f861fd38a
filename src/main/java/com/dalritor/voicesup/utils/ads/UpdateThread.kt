/*
 * Fetches update information on its own thread in the same way SwitchThread fetches settings. It
 * stores the address in AdUsing.update_path and passes the raw body text, or an empty string for a
 * non-200 status, to the callback.
 */
package com.dalritor.voicesup.utils.ads

import android.content.Context

import com.dalritor.voicesup.R

import java.net.HttpURLConnection
import java.net.URL

class UpdateThread(private val context: Context?, private val callBack: AdInterface.GetUpdateCallBack) : Thread() {
    private var conn : HttpURLConnection? = null
    override fun run() {
        super.run()
        AdUsing.update_path = context!!.resources.getString(R.string.request_update) + "com.digiwoods.voicesup&vn=2.0.1&vc=201"
        try {
            conn = URL(AdUsing.update_path).openConnection() as HttpURLConnection
            conn!!.connectTimeout = 5000
            conn!!.requestMethod = "GET"
            conn!!.readTimeout = 5000
            if (conn!!.responseCode == 200) {
                val result = conn!!.inputStream
                // The body is passed on unparsed, and AdUsing.getUpdateMap can split it into
                // message and status.
                val value = AdUsing.streamTool(result)
                callBack.result(value)
            } else {
                callBack.result("")
            }
        }catch (e:Exception){
            e.printStackTrace()
            callBack.onError(e)
        }finally {
            conn!!.disconnect()
        }
    }
}
