/*
 * Field names for requests to the server, grouped under ApiKey. Several wire names differ from
 * their constant names, such as CHANNEL sent as "apkch" and ANDROID_ID as "dpid". Editing a value
 * changes the name the server receives, not any Java reference.
 */
package com.milavia.game.block.puzzle.server;

public interface ServerConstant {
    interface ApiKey {
        String CMD = "cmd";
        String TRACK = "track";
        String CHANNEL = "apkch";
        /**
         * SIGN_VERSION and X_MIRROR use hyphenated wire names, unlike the camel-case rest.
         */
        String SIGN_VERSION = "sign-version";
        String TIME_STAMP = "timestamp";
        String NEWS_ID = "newsId";
        String PACKAGE_NAME = "packageName";
        String ANDROID_ID = "dpid";
        String TIMEZONE = "timeZone";
        String NETWORK_TYPE = "networkType";
        String CLIENT_VERSION_NAME = "clientVersionName";
        String CLIENT_VERSION_CODE = "clientVersionCode";
        String MCC_MNC = "mccMnc";
        String ANDROID_VERSION = "androidVersion";
        String DEVICE_INFO = "deviceInfo";
        String APP_LANGUAGE = "language";
        String SYSTEM_LANGUAGE = "systemLanguage";
        String APP_COUNTRY = "country";
        String SYSTEM_COUNTRY = "systemCountry";
        String DEVICE_ID = "deviceId";
        String GOOGLE_AD_ID = "gaid";
        String LOCATION = "location";
        String APP_START_TIME = "appStartTime";
        String SIGN = "sign";
        String X_MIRROR = "x-mirror";
        String EXTEND = "extend";
        String UUID = "uuid";
    }
}
