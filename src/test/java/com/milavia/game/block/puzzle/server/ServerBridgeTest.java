/*
 * Robolectric tests of the header the app sends with server requests, and of the network-type
 * check that fills one of its fields. The header is a string of key#value pairs, each closed by
 * ';'. pairs() turns it into an ordered map, so the tests can assert both the key order and single
 * values. The first test fixes ANDROID_ID and the network permission, launches through AppHost,
 * waits for the advertising id and compares the header with them. The second switches permissions
 * and the active transport step by step and reads AppDeviceUtil.getNetworkType after each change.
 */
package com.milavia.game.block.puzzle.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.milavia.game.AppHost;
import com.milavia.game.block.puzzle.utils.AppDeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.reset();
    }

    /**
     * Splits on ';' and then on '#' into a LinkedHashMap, which keeps the key order. For example
     * "a#1;b#;" gives a=1 and b="": the -1 limit keeps the empty value, and split drops the empty
     * piece after the last ';'. A pair without '#' throws and fails the test.
     */
    private static Map<String, String> pairs(String header) {
        // Every pair, the last one included, must be closed by ';', so an empty header fails here.
        assertTrue(header.endsWith(";"));
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : header.split(";")) {
            String[] keyValue = pair.split("#", -1);
            pairs.put(keyValue[0], keyValue[1]);
        }
        return pairs;
    }

    /**
     * Gives the active network capabilities with only this transport, replacing any set earlier in
     * the test.
     */
    private void onTransport(int transport) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void headerCarriesAppDeviceAndGivenNewsIdInOrder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A fixed ANDROID_ID, so the dpid field can be compared with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        AppHost.launch();
        String gaid = AppHost.awaitAdvertisingId();

        Map<String, String> header = pairs(ServerBridge.buildServerRequestHeader("42"));

        assertEquals(List.of("clientVersionName", "clientVersionCode", "deviceInfo", "timeZone", "systemLanguage",
                "systemCountry", "networkType", "packageName", "apkch", "androidVersion", "gaid", "dpid", "uuid", "newsId"),
                new ArrayList<>(header.keySet()));
        // Robolectric's device is on mobile data, whose generation needs a permission this app lacks.
        assertEquals(List.of("107.gp", "107", "UNKNOWN", "com.milavia.game.block.puzzle", "gp", "35", gaid, "5f3c9a1e7b2d4c60", "42"),
                List.of(header.get("clientVersionName"), header.get("clientVersionCode"), header.get("networkType"),
                        header.get("packageName"), header.get("apkch"), header.get("androidVersion"),
                        header.get("gaid"), header.get("dpid"), header.get("newsId")));
        // Only the number of parts is fixed: four, with -1 keeping empty parts, so "a//b/" also
        // counts as four.
        assertEquals(4, header.get("deviceInfo").split("/", -1).length);
        // The id must be non-empty, so the gaid match above cannot pass with two empty ids.
        assertTrue(gaid.length() > 0);

        String uuid = header.get("uuid");
        // Another newsId must not change the uuid, and neither must AppHost.reset below.
        assertEquals(uuid, pairs(ServerBridge.buildServerRequestHeader("43")).get("uuid"));
        AppHost.reset();
        assertEquals(uuid, AppDeviceUtil.getUuid());
    }

    @Test
    public void networkTypeNeedsItsPermissionsAndNamesTheTransportOrGeneration() throws Exception {
        // Launched without ACCESS_NETWORK_STATE: a null context gives NETWORK_NONE, and a missing
        // permission gives NETWORK_UNKNOWN.
        Activity activity = AppHost.launch().get();
        assertEquals(AppDeviceUtil.NETWORK_NONE, AppDeviceUtil.getNetworkType(null));
        assertEquals(AppDeviceUtil.NETWORK_UNKNOWN, AppDeviceUtil.getNetworkType(activity));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Ethernet is reported as WIFI, while cellular without READ_PHONE_STATE stays UNKNOWN.
        onTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        assertEquals(AppDeviceUtil.NETWORK_WIFI, AppDeviceUtil.getNetworkType(activity));
        onTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals(AppDeviceUtil.NETWORK_UNKNOWN, AppDeviceUtil.getNetworkType(activity));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Map<Integer, String> classes = Map.of(TelephonyManager.NETWORK_TYPE_EDGE, "2G", TelephonyManager.NETWORK_TYPE_HSPA, "3G",
                TelephonyManager.NETWORK_TYPE_LTE, "4G", TelephonyManager.NETWORK_TYPE_NR, "5G",
                TelephonyManager.NETWORK_TYPE_IWLAN, "WIFI", TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN");
        // Map.of has no fixed order, but each pass sets its data network type before asserting,
        // and the transport stays cellular from above.
        for (Map.Entry<Integer, String> generation : classes.entrySet()) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setDataNetworkType(generation.getKey());
            assertEquals(generation.getValue(), AppDeviceUtil.getNetworkType(activity));
        }

        // An inactive default network gives NETWORK_NONE even with both permissions granted.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        assertEquals(AppDeviceUtil.NETWORK_NONE, AppDeviceUtil.getNetworkType(activity));
    }
}
