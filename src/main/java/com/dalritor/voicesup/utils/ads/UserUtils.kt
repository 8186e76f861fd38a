/*
 * Persists ad-related counters, flags and timestamps in SharedPreferences, and decides whether
 * enough time has passed since a saved timestamp. Constructing a UserUtils opens the named
 * preferences file into a shared static field that every companion property reads and writes, so
 * one instance must exist before any property is touched. The ad switch is the exception: it lives
 * in its own "adSwitch" file opened from whatever context the caller passes. isWatch compares
 * saveSystemTime with the current clock to report whether at least twelve hours have elapsed.
 */
package com.dalritor.voicesup.utils.ads

import android.content.Context
import android.content.SharedPreferences

import java.util.Date

class UserUtils(mContext: Context?, name: String?) {
        companion object {
                /**
                 * Shared by all instances: each construction replaces it with the file named in
                 * that call, and reading it before any construction throws
                 * UninitializedPropertyAccessException.
                 */
                private lateinit var spSetting: SharedPreferences //声明一个对象

                /**
                 * Each property below returns its stored value, or the default when the key is
                 * absent, and its setter writes through apply, which updates memory at once and
                 * saves to disk in the background.
                 */
                var freeCount: Int

                    get() = spSetting.getInt("free", 2)
                    set(count) {
                        val editor = spSetting.edit()
                        editor.putInt("free", count)
                        editor.apply()
                    }

                var themeFreeCount: Int // 主题免费次数

                    get() = spSetting.getInt("free_theme", 2)
                    set(count) {
                        val editor = spSetting.edit()
                        editor.putInt("free_theme", count)
                        editor.apply()
                    }


                var rewardCount: Int

                    get() = spSetting.getInt("free_reward", 2)
                    set(count) {
                        val editor = spSetting.edit()
                        editor.putInt("free_reward", count)
                        editor.apply()
                    }

                var isWatchReward: Boolean // 是否观看激励视频获得免广告

                    get() = spSetting.getBoolean("watch_reward", false)
                    set(isWatchReward) {
                        val editor = spSetting.edit()
                        editor.putBoolean("watch_reward", isWatchReward)
                        editor.apply()
                    }

                fun getSwitch(context: Context?): Boolean {
                        val sharedPreferences: SharedPreferences = context!!.getSharedPreferences("adSwitch", Context.MODE_PRIVATE)
                        return sharedPreferences.getBoolean("switch", false)
                    }

                fun setSwitch(isSwitch: Boolean, context: Context) {
                        val editor: SharedPreferences.Editor = context.getSharedPreferences("adSwitch", Context.MODE_PRIVATE).edit()
                        editor.putBoolean("switch", isSwitch)
                        editor.apply()
                    }

                var saveSystemTime: Long // 保存系统时间

                    get() = spSetting.getLong("system_time", 0)
                    set(diffTime) {
                        val editor = spSetting.edit()
                        editor.putLong("system_time", diffTime)
                        editor.apply()
                    }

                var freeAdTime: Long // 免广告时间

                    get() = spSetting.getLong("free_ad", 0)
                    set(diffTime) {
                        val editor = spSetting.edit()
                        editor.putLong("free_ad", diffTime)
                        editor.apply()
                    }


                var mainRewardSwitch: Boolean

                    get() = spSetting.getBoolean("main_reward", false)
                    set(main_reward) {
                        val editor = spSetting.edit()
                        editor.putBoolean("main_reward", main_reward)
                        editor.apply()
                    }


                fun isWatch(): Boolean {
                        var date = Date(System.currentTimeMillis()); //当前系统时间


                        // A time that was never saved reads as 0, so the difference spans the
                        // whole epoch and the result is true.
                        var date1 = Date(saveSystemTime)


                        val diff = date.time - date1.time
                        //分
                        val min = diff % (1000 * 60 * 60) / (1000 * 60)
                        //秒
                        val sec: Long = diff % (1000 * 60) / 1000
                        //天
                        val day = diff / (1000 * 60 * 60 * 24)

                        var isWatch: Boolean
                        // A gap of a full day or more counts here, and the check below adds gaps
                        // whose leftover hours within the day reach 12, so together they mean at
                        // least 12 hours; e.g. 13 h gives 0 days and 13 leftover hours, so the
                        // result is true.
                        isWatch = day >= 1

                        // A negative difference, from a clock moved back, gives no full day and a
                        // negative remainder, so the result stays false.
                        if (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60) >= 12) {
                                isWatch = true
                            }


                        return isWatch

                    }
            }


        init {
                spSetting = mContext!!.getSharedPreferences(name, Context.MODE_PRIVATE)
            }
    }
