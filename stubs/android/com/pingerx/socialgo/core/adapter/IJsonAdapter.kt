// Stand-in for SocialGo's JSON adapter interface, through which the app lends the SDK its Gson.
package com.pingerx.socialgo.core.adapter

interface IJsonAdapter {
    fun <T> fromJson(json: String, cls: Class<T>): T
    fun toJson(obj: Any): String
}
