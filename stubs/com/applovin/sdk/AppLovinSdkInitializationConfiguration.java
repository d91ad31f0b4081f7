/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this
 * app calls. Every ad loads at once and a shown ad is displayed and then closed, as by a user.
 */
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {
    final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(Builder builder) {
        this.mediationProvider = builder.mediationProvider;
    }

    public static Builder builder(String sdkKey) {
        // The SDK key is dropped here; the real builder keeps it for initialization.
        return new Builder();
    }

    public static class Builder {
        private String mediationProvider;

        public Builder setMediationProvider(String mediationProvider) {
            this.mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(this);
        }
    }
}
