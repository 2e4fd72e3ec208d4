// Stand-in for the Dravivan ads SDK's init settings (see com.dravivan.sdk.core.DravivanAds).
package com.dravivan.sdk;

import java.util.Map;

public class InitConfiguration {
    private final String appKey;
    private final boolean logEnable;
    private final Map<String, Object> localExtra;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        logEnable = builder.logEnable;
        localExtra = builder.localExtra;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private String appKey;
        private boolean logEnable;
        private Map<String, Object> localExtra;

        public Builder appKey(String key) {
            appKey = key;
            return this;
        }

        public Builder logEnable(boolean enable) {
            logEnable = enable;
            return this;
        }

        public Builder localExtra(Map<String, Object> extra) {
            localExtra = extra;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
