package com.dalritor.voicesup.jiguang

import cn.jpush.android.service.JCommonService

/**
 * 极光推送的公共服务
 */
class MyService : JCommonService()
