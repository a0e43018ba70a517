/*
 * Lists RTC call error codes, each with a numeric code and a message. Five base entries mark
 * ranges by the million: 1000000 MQTT, 2000000 call, 3000000 server, 4000000 media and 5000000
 * token. Every other entry except ERROR_UNKNOW adds an offset to a base, so ERROR_REMOTE_REFUSE is
 * 2000000 + 202 = 2000202. Both fields are set once in the constructor.
 */
package com.milavan.tmsx.app.android.alicom;

public enum AlicomRTCCode {
    //MQTT服务异常
    ERROR_MQTT_BASE(1000000,  "basic mqtt error code"),

    //与业务相关的异常
    ERROR_CALL_BASE(2000000,"basic business error code"),

    //服务端异常
    ERROR_SERVER_BASE(3000000,"basic server error code"),

    //与网络相关的异常
    ERROR_MEDIA_BASE(4000000,"basic media error code"),

    //token异常
    ERROR_TOKEN_BASE(5000000,"basic token error code"),

    /**
     * At 900000, this code sits below all five base ranges.
     */
    ERROR_UNKNOW(900000,  "unknown error"),


    /**
     * Derived entries can read a base's code because the base is declared above them. If a base
     * were moved below an entry that uses it, the code would not compile because of the forward
     * reference.
     */
    ERROR_MQTT_CONNECT_FAIL(ERROR_MQTT_BASE.code + 100, "mqtt初始化失败"),
    ERROR_CONNECTION_LOST(ERROR_MQTT_BASE.code + 101,  "mqtt连接断开"),
    ERROR_USER_LOGIN_FAILURE(ERROR_MQTT_BASE.code + 102,  "⽤户登录失败"),
    ERROR_USER_NOT_LOGIN(ERROR_MQTT_BASE.code + 103,  "⽤户未登录"),
    ERROR_USER_LOGOUT_ERROR(ERROR_MQTT_BASE.code + 104, "⽤户登出失败"),

    ERROR_MQTT_SEND_FAIL(ERROR_MQTT_BASE.code + 105, "mqtt消息发送失败"),
    ERROR_MQTT_SERVER_FAIL(ERROR_MQTT_BASE.code + 106, "服务端出错"),
    ERROR_SUBSCRIBE_FAIL(ERROR_MQTT_BASE.code + 107, "mqtt注册失败"),

    //通话异常
    ERROR_LOCAL_STOP(ERROR_CALL_BASE.code + 101,  "您已主动挂断"),
    ERROR_REMOTE_HANGUP(ERROR_CALL_BASE.code + 102,  "对⽅挂断"),
    ERROR_CALL_EMPTY(ERROR_CALL_BASE.code + 201,  "呼叫号码为空"),
    ERROR_REMOTE_REFUSE(ERROR_CALL_BASE.code + 202,  "对⽅拒接"),
    ERROR_NO_ANSWER(ERROR_CALL_BASE.code + 203,  "呼叫超时,对⽅⽆应答"),
    ERROR_JOINCHANNEL_FAIL(ERROR_CALL_BASE.code + 204,  "加⼊channel失败"),
    ERROR_CCALL_SHOW_NUMBER(ERROR_CALL_BASE.code + 205, "local create channel failure"),
    ERROR_LOCAL_BUSY(ERROR_CALL_BASE.code + 206, "正在通话中，请结束当前通话后 再尝试"),
    ERROR_CALL_FAILURE(ERROR_CALL_BASE.code + 207,  "呼叫失败"),
    ERROR_SERVICE_UNAVAILABLE(ERROR_CALL_BASE.code + 301, "服务不可⽤"),
    ERROR_LOCAL_DESTROY(ERROR_CALL_BASE.code + 302, "主动销毁服务"),
    ERROR_SERVICE_STOP_CALL(ERROR_CALL_BASE.code + 303, "对⽅通话环境异常"),

    ERROR_USER_ID_EMPTY(ERROR_CALL_BASE.code + 401, "userId为空"),
    ERROR_EXTEND_STRING_TOO_LONG(ERROR_CALL_BASE.code + 402, "扩展字段过⻓"),

    ERROR_PERMISSION_RECORD(ERROR_CALL_BASE.code + 501, "⽆⻨克⻛/录⾳权限"),
    ERROR_MIC_INIT_FAIL(ERROR_CALL_BASE.code + 502, "⻨克⻛初始化失败"),
    ERROR_SPEAKRE_INIT_FAIL(ERROR_CALL_BASE.code + 503, "扬声器初始化失败"),
    // already executed by another device
    ERROR_DELIVERY_FAIL(ERROR_CALL_BASE.code + 902, "message delivering failed"),
    /**
     * 2000000 + 911 = 2000911.
     */
    ERROR_ALREADY_ACCEPTED(ERROR_CALL_BASE.code + 911, "the call is already accepted by another device"),
    ERROR_ALREADY_REJECTED(ERROR_CALL_BASE.code + 912, "通话已被对⽅拒绝"),

    //服务端异常
    ERROR_SERVER_UNAVAILABLE(ERROR_CALL_BASE.code + 110001,  "服务端不可⽤"),

    /**
     * 3000000 + 110000 = 3110000.
     */
    ERROR_SERVER_KICKED(ERROR_SERVER_BASE.code + 110000,  "该账号已在其他设备登录"),
    ERROR_SERVER_NOT_RESOURCE(ERROR_SERVER_BASE.code + 110002,  "资源不存在"),

    //媒体异常
    ERROR_MEDIA_HERATBEATE_LOST(ERROR_MEDIA_BASE.code + 101,  "媒体⼼跳丢失"),
    ERROR_MEDIA_LOST(ERROR_MEDIA_BASE.code + 102,  "媒体连接中断"),
    ERROR_LOCALCONNECTION_LOST(ERROR_MEDIA_BASE.code + 103, "⽹络中断"),

    //服务端token异常
    ERROR_TOKEN_INVALID(ERROR_TOKEN_BASE.code + 101,  "token⽆效"),
    /**
     * 5000000 + 102 = 5000102.
     */
    ERROR_GET_TOKEN_TIMEOUT(ERROR_TOKEN_BASE.code + 102,  "获取token超时"),
    ERROR_TOKEN_AUTH_ERROR(ERROR_TOKEN_BASE.code + 103,  "token鉴权失败"),
    ERROR_TOKEN_UPDATE_EMPTY(ERROR_TOKEN_BASE.code + 104,  "⽆法获取token"),
    ERROR_UPLOAD_TOKEN_REPEAT(ERROR_TOKEN_BASE.code + 105,  "token正在更新中"),
    ERROR_UPLOAD_TOKEN_FAIL(ERROR_TOKEN_BASE.code + 106,  "token上传失败");


    /**
     * This holds the full computed code, not the offset.
     */
    private int code;
    private String msg;
    AlicomRTCCode(int code, String msg){
        this.code = code;
        this.msg = msg;
    }
}
