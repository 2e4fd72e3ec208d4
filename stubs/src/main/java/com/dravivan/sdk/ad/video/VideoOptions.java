// Stand-in for the Dravivan ads SDK's video options (the placeholder ads have no video, so they change nothing).
package com.dravivan.sdk.ad.video;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
