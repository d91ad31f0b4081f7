/*
 * Gathers app, device, locale and network facts for other code, caching values in static fields so
 * they are looked up once. Package name, version name and version code come from one
 * PackageManager lookup in initPackageInfo, which the getters run lazily while their cache is
 * empty. Network type goes from the active network's transports to a coarse label, and on cellular
 * further through the telephony data type to a generation string. Android ID, UUID and the stored
 * advertising ID are read through GameApplication.getTopActivity() while their cache is empty, and
 * the country ISO lookup uses it on every call.
 */
package com.milavia.game.block.puzzle.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.milavia.game.GameApplication;
import com.milavia.game.block.puzzle.utils.sp.SPManager;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

public class AppDeviceUtil {

    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_NONE = "NONE";

    /**
     * Empty string and -1 mean not loaded yet, so a failed lookup leaves them in that state and
     * the next getter call retries.
     */
    private static String sPackageName = "";
    private static String sVersionName = "";
    private static long sVersionCode = -1L;
    /**
     * Lazily filled caches for the ID getters; null or empty means not read yet, so an empty
     * result is fetched again on the next call.
     */
    private static String gAndroidId;
    private static String gUuid;
    private static String gGadid;

    private AppDeviceUtil() {
    }

    /**
     * Fills the package-info cache up front so later version getters return without a
     * PackageManager lookup; a null context caches nothing.
     */
    public static void init(Context context) {
        initPackageInfo(context);
        getNetworkType(context);
        getVersionName(context);
    }

    /**
     * A null context with an empty cache returns "" without caching it, so a later call with a
     * real context can still fill the value.
     */
    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(sPackageName)) {
            if (context != null) {
                sPackageName = context.getPackageName();
            }
        }
        return sPackageName == null ? "" : sPackageName;
    }

    /**
     * If PackageInfo.versionName is null, the cache stays empty and null is returned, and each
     * later call repeats the lookup.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        initPackageInfo(context);
        return sVersionName;
    }

    /**
     * @return Brand/Model/Display/Android
     */
    public static String getDeviceInfo() {
        // The result always has four slots joined by three slashes; an empty field leaves its slot
        // blank, e.g. an empty DISPLAY gives "Brand/Model//14".
        StringBuilder info = new StringBuilder();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String display = Build.DISPLAY;
        String android = Build.VERSION.RELEASE;

        if (!TextUtils.isEmpty(brand)) {
            info.append(brand);
        }
        info.append("/");
        if (!TextUtils.isEmpty(model)) {
            info.append(model);
        }
        info.append("/");
        if (!TextUtils.isEmpty(display)) {
            info.append(display);
        }
        info.append("/");
        if (!TextUtils.isEmpty(android)) {
            info.append(android);
        }
        return info.toString();
    }


    /**
     * -1 marks not loaded; if the lookup fails or the context is null the method reports 1 without
     * caching it, so a later call with a real context still loads the true code.
     */
    public static long getVersionCode(Context context) {
        if (sVersionCode != -1) {
            return sVersionCode;
        }
        initPackageInfo(context);
        return sVersionCode == -1 ? 1 : sVersionCode;
    }

    public static String getChannel() {
        return "gp";
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId() {
        if (TextUtils.isEmpty(gAndroidId)) {
            // While the cache is empty this needs a non-null top activity, otherwise
            // requireNonNull throws NullPointerException; a null or empty result is not kept, so
            // the read repeats next time.
            gAndroidId = Settings.Secure.getString(Objects.requireNonNull(GameApplication.getTopActivity()).getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return gAndroidId;
    }

    public static String getUuid() {
        if (TextUtils.isEmpty(gUuid)) {
            // The stored value is read first so the same ID comes back across runs; a top activity
            // must exist while the cache is empty.
            gUuid = SPManager.getStringValue(Objects.requireNonNull(GameApplication.getTopActivity()), "block_SharedPreferences_file", "uuid", "");
        }

        if (TextUtils.isEmpty(gUuid)) {
            // With no stored value, a random ID is made and written back under the same file and
            // key that the read above uses.
            gUuid = UUID.randomUUID().toString();
            SPManager.setStringValue(Objects.requireNonNull(GameApplication.getTopActivity()), "block_SharedPreferences_file", "uuid", gUuid);
        }
        return gUuid;
    }

    public static String getGoogleAdId() {
        if (TextUtils.isEmpty(gGadid)) {
            // Only reads what was stored under "gadid" and does not query Play services; an empty
            // result is read again on the next call.
            gGadid = SPManager.getStringValue(Objects.requireNonNull(GameApplication.getTopActivity()), "block_SharedPreferences_file", "gadid", "");
        }
        return gGadid;
    }

    private static void initPackageInfo(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Flag 0 asks for no extra PackageInfo fields; any exception, such as the package not
            // being found, is printed and leaves the caches as they were.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sVersionName = packageInfo.versionName;
            // API 28 added the long version code, which also carries the major part; older
            // releases only expose the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                sVersionCode = packageInfo.getLongVersionCode();
            } else {
                sVersionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     * @return 返回描述网络的字符串类型，如：WIFI、2G、3G、4G、5G、UNKNOWN、NONE
     * 本方法需要 android.permission.ACCESS_NETWORK_STATE 权限，无 READ_PHONE_STATE 权限时移动网代际返回 UNKNOWN。
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }

        // 没有网络状态权限时，不能可靠读取连接状态，直接返回 UNKNOWN 避免抛异常或误报 NONE
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return NETWORK_UNKNOWN;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return NETWORK_NONE;
            }

            // No active network, or no capabilities for it, counts as NONE rather than UNKNOWN.
            Network nw = cm.getActiveNetwork();
            if (nw == null) {
                return NETWORK_NONE;
            }

            NetworkCapabilities caps = cm.getNetworkCapabilities(nw);
            if (caps == null) {
                return NETWORK_NONE;
            }

            // WiFi 或以太网
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                // Because this test comes before the cellular one, a network that has both a Wi-Fi
                // and a cellular transport is reported as WIFI.
                return NETWORK_WIFI;
            }

            // 蜂窝网络
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return getMobileNetworkType(context);
            }

            // Any other transport, such as Bluetooth alone, gives UNKNOWN.
            return NETWORK_UNKNOWN;

        } catch (Exception e) {
            // 系统服务可能抛出 SecurityException 等异常，失败时返回 UNKNOWN
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * 获取移动网络类型，无 {@link Manifest.permission#READ_PHONE_STATE} 时返回 {@link #NETWORK_UNKNOWN}。
     */
    private static String getMobileNetworkType(Context context) {
        // READ_PHONE_STATE 未授权时，调用电话相关 API 可能抛出 SecurityException
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return NETWORK_UNKNOWN;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (tm == null) {
                return NETWORK_UNKNOWN;
            }

            int type;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // From API 24 the data network type is read; if the platform still refuses it,
                    // the type falls to NETWORK_TYPE_UNKNOWN, which getNetworkClass maps to
                    // UNKNOWN.
                    type = tm.getDataNetworkType();
                } catch (SecurityException e) {
                    type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                }
            } else {
                @SuppressWarnings("deprecation")
                int t = tm.getNetworkType();
                type = t;
            }

            // For example, NETWORK_TYPE_LTE becomes "4G" and NETWORK_TYPE_HSPAP becomes "3G".
            return getNetworkClass(type);

        } catch (Exception e) {
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * 根据系统 NetworkType 返回大致代际字符串。
     */
    private static String getNetworkClass(int networkType) {
        // Codes not listed here, including NETWORK_TYPE_UNKNOWN, fall through to UNKNOWN.
        switch (networkType) {

            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19: // NETWORK_TYPE_LTE_CA
                return NETWORK_4G;

            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;

            // --- 3G：UMTS / HSPA 等 ---
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:

            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;

            // --- 2G：EDGE / GPRS / 1xRTT / CDMA ---
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;

            case TelephonyManager.NETWORK_TYPE_IWLAN:
                // IWLAN carries cellular traffic over a WLAN, so it is labelled WIFI here.
                return NETWORK_WIFI;

            default:
                return NETWORK_UNKNOWN;
        }
    }

    /**
     * 获取时区
     *
     * @return 时区的英文简称，获取失败时为空字符串
     */
    public static String getTimeZone() {
        String timezone = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            if (tz != null) {
                // false selects the standard-time name, never the daylight variant, in short form
                // with English text.
                timezone = tz.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
            }
        } catch (AssertionError | Exception ignored) {
            // 获取失败时返回空字符串
        }
        return timezone;
    }

    public static String getSystemLanguageWithCountry() {
        // Both parts come from the first user locale on API 24 and later; the country may be
        // empty, which gives a value such as "en_".
        return getLocale().getLanguage() + "_" + getLocale().getCountry();
    }

    public static String getSystemCountry() {
        // The SIM or network country comes first; the locale country is used only when that is
        // null or empty.
        String countryIso = getCountryISO();
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = getLocale().getCountry();
        }
        return countryIso;
    }


    /**
     * 获取用户位置国家的 ISO 国家代码。
     */
    public static String getCountryISO() {
        String iso = null;

        try {
            // If getTopActivity() returns null, the exception is thrown inside the try, so the
            // method then returns null.
            TelephonyManager tel = (TelephonyManager) Objects.requireNonNull(GameApplication.getTopActivity()).getSystemService(Context.TELEPHONY_SERVICE);

            if (tel != null) {
                String simCountryIso = tel.getSimCountryIso();
                // Only two-letter codes are accepted, and they are upper-cased with a fixed
                // locale, e.g. "us" becomes "US".
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    // SIM country code is available
                    iso = simCountryIso.toUpperCase(Locale.US);
                } else if (tel.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    // not a CDMA device, use country code of carrier network
                    String networkCountryIso = tel.getNetworkCountryIso();
                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                        iso = networkCountryIso.toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception ignored) {
            // 获取失败时返回 null
        }

        return iso;
    }

    public static Locale getLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the first entry of the user's preferred locale list; before API 24 only the
            // single default locale is available.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * @param context 上下文
     * @return 语言
     */
    public static String getLanguageTag(Context context) {
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Reads the locale from the given context's configuration, not the process
                // default; a null context throws here and the catch returns "en".
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage();
            if (language == null || language.trim().isEmpty()) {
                return "en";
            } else {
                // Returns the bare language code only, e.g. "en" or "zh", never with a region.
                return language.toLowerCase(Locale.US);
            }
        } catch (Exception e) {
            return "en";
        }
    }


    private static boolean hasPermission(Context context, String permission) {
        // The context must be non-null; getMobileNetworkType is reached only after getNetworkType
        // has checked it.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
