package com.pridavio.common.kt.extend

const val DEFAULT_PRINT_KEY = "Develop日志"
const val TIM_PUSH = "腾讯云推送"
const val MAP = "地图定位"
const val TRTC = "语音通话"
const val ALARM_CALL = "拨号通话"
const val WEBSOCKET = "长连接"

/**
 * key and content are ignored, so calls have no effect.
 */
fun printLog(key:String? = DEFAULT_PRINT_KEY,content:String){
    // Logging output is disabled; this call does nothing.
}
