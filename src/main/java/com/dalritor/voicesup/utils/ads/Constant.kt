/*
 * Holds shared-preference key names and fixed limits for the free, theme and reward features. The
 * String values act as storage keys, while the Int, Long and Boolean values are fixed settings
 * inlined into callers.
 */
package com.dalritor.voicesup.utils.ads

object Constant {

    const val SETTINGS = "settings"
    const val FREE = "free"

    // 是否观看激活广告所得的次数
    const val IS_WATCH_REWARD = false

    // 系统时间存储字段
    const val SYSTEM_TIME = "system_time"

    // 看广告赠送的广告移除时间
    const val FREE_AD_TIME = 0L

    const val CHANGE_BOOST = "change_boost"

    // 免费主题的存储字段
    const val FREE_THEME_COUNT = 2
    const val FREE_THEME = "free_theme"

    // 免费提高音量存储的个数
    const val FREE_COUNT = 2
    const val FREE_AD = "free_ad"
    const val MAIN_REWARD = "main_reward"
    const val REWARD_COUNT = 2

    const val DIFF_TIME = 0L

    //开启安全告警字段
    const val SAFE_ALERT = "safe_alert"

    const val FREE_REWARD = "free_reward"
    const val WATCH_REWARD = "watch_reward"

    const val MAIN_REWARD_SWITCH = false

    const val THEME = "theme"
}
