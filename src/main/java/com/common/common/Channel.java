package com.common.common;

/**
 * Channel names as the manifest's channel meta-data gives them (see ChannelConfig.payChannels).
 */
public final class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
    public static final String OPPO = "oppo";

    private Channel() {
    }
}
