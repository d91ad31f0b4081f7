/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static Context sContext;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static AppLovinSdk getInstance(Context context) {
        sContext = context.getApplicationContext();
        return INSTANCE;
    }

    /**
     * Stand-in only: the context that ad views are made with, as the real SDK keeps it from its
     * own start.
     */
    public static Context getApplicationContext() {
        return sContext;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        // Calls back within this call; the real SDK initializes in the background and calls back
        // later.
        listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration.mediationProvider));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
