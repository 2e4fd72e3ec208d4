// Stand-in for the Pangle SDK's start settings (the SDK is not served by a registry here).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    final String appId;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId = "";

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * These four setters drop their arguments; Pangle's real builder keeps each setting.
         */
        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            return this;
        }

        public Builder setUserData(String userData) {
            return this;
        }

        public Builder setAdxId(String adxId) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
