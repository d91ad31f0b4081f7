/*
 * Assembles one request header string of key-value pairs covering the app build, device, locale,
 * network, identifiers and a news ID. Keys come from ServerConstant.ApiKey and values from
 * AppDeviceUtil. Some of those values take GameApplication's current top activity as their
 * context. Pairs are appended in a fixed order.
 */
package com.milavia.game.block.puzzle.server;

import com.milavia.game.GameApplication;
import com.milavia.game.block.puzzle.utils.AppDeviceUtil;

public class ServerModel {
    /**
     * Ends every pair, including the last one.
     */
    private static final String HEADER_SPLIT = ";";
    /**
     * Separates a key from its value inside a pair.
     */
    private static final String KEY_VALUE_SPLIT = "#";

    /**
     * Output looks like "clientVersionName#1.2;clientVersionCode#12;...;uuid#abc;newsId#7;",
     * always ending with a trailing ";". Values are appended unescaped, so they must not contain
     * ';' or '#', or the pairs no longer split correctly.
     */
    public static String buildHeader(String newsId) {
        StringBuilder sb = new StringBuilder();

        // getTopActivity is called separately for version name, version code, network type and
        // package name, so each of these four reads whichever activity is on top at that moment.
        sb.append(ServerConstant.ApiKey.CLIENT_VERSION_NAME).append(KEY_VALUE_SPLIT)
                .append(AppDeviceUtil.getVersionName(GameApplication.getTopActivity()))
                .append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.CLIENT_VERSION_CODE).append(KEY_VALUE_SPLIT)
                .append(AppDeviceUtil.getVersionCode(GameApplication.getTopActivity()))
                .append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.DEVICE_INFO).append(KEY_VALUE_SPLIT)
                .append(AppDeviceUtil.getDeviceInfo())
                .append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.TIMEZONE).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getTimeZone()).append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.SYSTEM_LANGUAGE).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getSystemLanguageWithCountry()).append(HEADER_SPLIT);
        sb.append(ServerConstant.ApiKey.SYSTEM_COUNTRY).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getSystemCountry()).append(HEADER_SPLIT);
        sb.append(ServerConstant.ApiKey.NETWORK_TYPE).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getNetworkType(GameApplication.getTopActivity())).append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.PACKAGE_NAME).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getPackageName(GameApplication.getTopActivity())).append(HEADER_SPLIT);
        sb.append(ServerConstant.ApiKey.CHANNEL).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getChannel()).append(HEADER_SPLIT);
        sb.append(ServerConstant.ApiKey.ANDROID_VERSION).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getAndroidVersion()).append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.GOOGLE_AD_ID).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getGoogleAdId()).append(HEADER_SPLIT);
        sb.append(ServerConstant.ApiKey.ANDROID_ID).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getAndroidId()).append(HEADER_SPLIT);

        sb.append(ServerConstant.ApiKey.UUID).append(KEY_VALUE_SPLIT).append(AppDeviceUtil.getUuid()).append(HEADER_SPLIT);
        // A null newsId is appended by StringBuilder as the text "null", giving "newsId#null;".
        sb.append(ServerConstant.ApiKey.NEWS_ID).append(KEY_VALUE_SPLIT).append(newsId).append(HEADER_SPLIT);

        // The result holds fourteen pairs, each followed by ";".
        return sb.toString();
    }
}
