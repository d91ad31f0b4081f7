/*
 * Holds the Firebase event names, parameter keys and source tags used by the ad code, and converts
 * ad type, load state and play state enums into those strings. Null or unmapped values become
 * "unknown", which AdFirebaseEventReporter.log takes as a signal to send nothing.
 */
package com.milavia.game.block.puzzle.ad;

public final class AdFirebaseEventMacro {
    private AdFirebaseEventMacro() {
    }

    public static final String SDK_INIT_START = "MaxInitStart";
    public static final String SDK_INIT_SUCCESS = "MaxInitSuccess";
    public static final String EVENT_AD_LIFECYCLE = "AdLifecycle";

    /**
     * These stage constants serve as Firebase event names, because the reporter passes the stage
     * as the event name.
     */
    public static final String STAGE_REQUEST_LOAD = "RequestAdLoad";
    public static final String STAGE_BRIDGE_LOAD = "BridgeLoad";
    public static final String STAGE_BRIDGE_SHOW = "BridgeShow";
    public static final String STAGE_SHOW_TRIGGER = "ShowTrigger";
    public static final String STAGE_LOAD_SUCCESS = "LoadSuccess";
    public static final String STAGE_LOAD_FAILED = "LoadFailed";
    public static final String STAGE_SHOW_SUCCESS = "ShowSuccess";
    public static final String STAGE_SHOW_CLOSED = "AdClosed";
    public static final String STAGE_SHOW_FAILED = "ShowFailed";
    public static final String STAGE_REWARD = "reward";
    public static final String STAGE_CLICK = "click";
    public static final String STAGE_UNKNOWN = "unknown";

    /**
     * Source tags record which layer logged an event; the reporter prints them only in its debug
     * line.
     */
    public static final String SOURCE_NATIVE = "native";
    public static final String SOURCE_BRIDGE = "bridge";
    public static final String SOURCE_CALLBACK = "callback";

    public static final String PARAM_AD_TYPE = "ad_type";
    public static final String PARAM_STAGE = "stage";
    public static final String PARAM_SOURCE = "source";

    /**
     * Produces the value of the ad_type parameter. The rewarded type reuses STAGE_REWARD, so it is
     * sent as "reward", the same string used as the event name for an earned reward.
     */
    public static String adTypeValue(IAdState.AdType adType) {
        if (adType == null) {
            return STAGE_UNKNOWN;
        }

        switch (adType) {
            case AD_REWARD_VIDEO:
                return STAGE_REWARD;
            case AD_INTERSTITIAL:
                return "interstitial";
            case AD_BANNER:
                return "banner";
            case AD_OPEN:
                return "open";
            default:
                return STAGE_UNKNOWN;
        }
    }

    /**
     * Only success and failure have an event; any other load state maps to "unknown" and is
     * therefore never sent.
     */
    public static String stageValue(IAdState.AdLoadState loadState) {
        if (loadState == null) {
            return STAGE_UNKNOWN;
        }

        switch (loadState) {
            case AD_LOAD_SUCCESS:
                return STAGE_LOAD_SUCCESS;
            case AD_LOAD_FAILED:
                return STAGE_LOAD_FAILED;
            default:
                return STAGE_UNKNOWN;
        }
    }

    /**
     * Maps each listed play state to its event name, for example AD_PLAY_CANCEL becomes
     * "AdClosed"; null or any other value gives "unknown".
     */
    public static String stageValue(IAdState.AdPlayState playState) {
        if (playState == null) {
            return STAGE_UNKNOWN;
        }

        switch (playState) {
            case AD_PLAY_SUCCESS:
                return STAGE_SHOW_SUCCESS;
            case AD_PLAY_FAILED:
                return STAGE_SHOW_FAILED;
            case AD_PLAY_CANCEL:
                return STAGE_SHOW_CLOSED;
            case AD_PLAY_REWARD_GOT:
                return STAGE_REWARD;
            case AD_PLAY_TRIGGER:
                return STAGE_SHOW_TRIGGER;
            case AD_PLAY_CLICK:
                return STAGE_CLICK;
            default:
                return STAGE_UNKNOWN;
        }
    }
}
