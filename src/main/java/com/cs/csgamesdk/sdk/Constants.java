/*
 * Shared constants for the statistics requests: the upload URL, the signing key, and preference or
 * metadata key names.
 */
package com.cs.csgamesdk.sdk;

/**
 * 常量统一管理
 */

 public interface Constants {
    String URL = "http://s.gamesite.example/api/tj.php";//上传数据接口

    //签名密钥   sign = md5(KEY+游戏ID+设备IMEI码+渠道号+时间戳)
    String KEY = "YOUR_SIGN_KEY";
    String APP_ID = "app_id";
    String CHANNEL = "channel";
    String AD_PARAM = "ad_param";

    String ISFIRST = "isfirst";

     boolean DEBUG = false;
}
