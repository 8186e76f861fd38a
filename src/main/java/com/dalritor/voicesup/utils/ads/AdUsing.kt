/*
 * Fetches remote settings and update information on background threads, and shows an update prompt
 * from values kept in the "Update" shared preferences. getSwitch and getUpdate start SwitchThread
 * or UpdateThread, which read the response body through streamTool and pass it to the caller's
 * callback. getUpdateMap turns an update JSON body into display strings. setUpdateContent and
 * setIsUpdate store the prompt text and flag, which checkForUpdate later reads back to decide
 * whether to show UpdateDialog.
 */
package com.dalritor.voicesup.utils.ads

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast

import com.dalritor.voicesup.utils.ads.dialog.UpdateDialog
import com.dalritor.voicesup.utils.ads.function.AppRater

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import org.json.JSONException
import org.json.JSONObject

object AdUsing {
    internal var path: String? = null
    /**
     * Kept in a field so the click listener built in checkForUpdate can dismiss the dialog that is
     * currently showing.
     */
    private var updateDialog: UpdateDialog? = null
    internal var update_path: String? = null

    @Synchronized
    fun getSwitch(mContext:Context,callBack: AdInterface.GetSettingsCallBack) {
        SwitchThread(mContext, callBack).start()
    }

    @Synchronized
    fun getUpdate(context: Context?, callBack: AdInterface.GetUpdateCallBack) {
        UpdateThread(context, callBack).start()
    }

    /**
     * A JSON error is caught and the keys set so far are returned. A body without "message" gives
     * an empty map, and one without "status" gives a map with only "message".
     */
    fun getUpdateMap(value:String?):Map<String,String>{
        val obj: JSONObject
        val map: MutableMap<String, String> = HashMap()
        try {
            obj = JSONObject(value!!)
            map["message"] = """
                当前应用已更新!
                ${obj.getString("message")}
                """.trimIndent()
            map["status"] = obj.getString("status")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return map
    }

    fun setUpdateContent(context: Context?,content:String?){
        val preferences:SharedPreferences = context!!.getSharedPreferences("Update", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString("update", content)
        editor.apply()
    }

    private fun getUpdateContent(context: Context):String?{
        val preferences:SharedPreferences = context.getSharedPreferences("Update", Context.MODE_PRIVATE)
        return preferences.getString("update", "")
    }

    fun setIsUpdate(context: Context?,isUpdate:Boolean){
        val preferences:SharedPreferences = context!!.getSharedPreferences("Update", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putBoolean("isUpdate", isUpdate)
        editor.apply()
    }

    private fun getUpdate(context: Context):Boolean{
        val preferences:SharedPreferences = context.getSharedPreferences("Update",Context.MODE_PRIVATE)
        return preferences.getBoolean("isUpdate",false)
    }

    /**
     * Joins lines with no separators, so a multi-line body arrives as one line. On an IOException
     * it logs the error and returns the text read so far.
     */
    fun streamTool(stream: InputStream?):String {
        val reader = BufferedReader(InputStreamReader(stream))
        val builder = StringBuilder()
        var line: String?
        try {
            while (reader.readLine().also { line = it } != null) {
                builder.append(line)
            }
            reader.close()
        }catch (e:IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * With no stored update flag, the up-to-date toast appears only when isMain is false. Checks
     * started from the main screen stay silent.
     */
    fun checkForUpdate(isMain:Boolean,context: Context){
        // 监听函数
        val listener = View.OnClickListener { v ->
            when (v.tag as String) {
                "disagree" -> updateDialog!!.dismiss()
                "update" -> {
                    updateDialog!!.dismiss()
                    AppRater.gotoMarket(context)
                }
            }
        }
        // 软件更新的判断
        if (getUpdate(context)) {
            // The field is assigned before show(), because the listener reads updateDialog at
            // click time to dismiss this instance.
            updateDialog = UpdateDialog(context, listener, getUpdateContent(context)!!)
            updateDialog!!.show()
        } else {
            // 是否是从主页下来的检查
            if (!isMain) {
                Toast.makeText(context,"当前应用已经是最新版本!",Toast.LENGTH_SHORT).show()
            }
        }
    }
}
