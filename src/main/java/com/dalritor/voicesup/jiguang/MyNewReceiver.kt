package com.dalritor.voicesup.jiguang

import cn.jpush.android.service.JPushMessageReceiver

/**
 * 极光推送消息的广播接收器
 */
class MyNewReceiver : JPushMessageReceiver()
