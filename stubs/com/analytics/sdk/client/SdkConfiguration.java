// Stand-in for the JiuXin ad network SDK: only the members this project calls; no real ads.
package com.analytics.sdk.client;

/** SDK configuration handed to AdRequest.init, built through {@link Builder}. */
public final class SdkConfiguration {
    private final String appName;

    private SdkConfiguration(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public static final class Builder {
        private String appName;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(appName);
        }
    }
}
