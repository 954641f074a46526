/*
 * Holds SDK options built through the nested Builder. The Builder's setters return the Builder so
 * calls can chain, and build copies its four values into a new options object that has no setters.
 * Any setter left uncalled keeps the Builder's default: loading dialog on, no test source, native
 * cache size 0 and native source optimization off.
 */
package com.talvirio.sdk.ads.configration;

public class TelnonoOptions {
    private boolean loadingDialogSupport;
    private String testSource;
    /**
     * These initializers are always overwritten by the constructor, so the Builder's defaults are
     * the ones that take effect.
     */
    private int nativeCacheSize = 0;
    private boolean enableOptimizeNativeAdSources = false;

    /**
     * Private, so instances come only from Builder.build; changing the Builder after build does
     * not affect objects already built.
     */
    private TelnonoOptions(Builder builder) {
        loadingDialogSupport = builder.loadingDialogSupport;
        testSource = builder.testSource;
        nativeCacheSize = builder.nativeCacheSize;
        enableOptimizeNativeAdSources = builder.enableOptimizeNativeAdSources;
    }

    public boolean isLoadingDialogSupport() {
        return loadingDialogSupport;
    }

    public String getTestSource() {
        return testSource;
    }

    public int getNativeCacheSize() {
        return nativeCacheSize;
    }

    public boolean isEnableOptimizeNativeAdSources() {
        return enableOptimizeNativeAdSources;
    }

    public static class Builder {

        /**
         * Defaults to true, so the loading dialog stays on unless setLoadingDialogSupport(false)
         * is called.
         */
        private boolean loadingDialogSupport = true;
        private String testSource = null;
        private int  nativeCacheSize = 0;
        private boolean enableOptimizeNativeAdSources = false;


        public Builder setLoadingDialogSupport(boolean showFakeWaitingDialog) {
            this.loadingDialogSupport = showFakeWaitingDialog;
            return this;
        }

        public Builder setTestAdSource(String testSource) {
            this.testSource = testSource;
            return this;
        }

        /**
         * Stored as given, with no range check; zero and negative values pass straight through to
         * getNativeCacheSize.
         */
        public Builder setNativeCacheSize(int cacheSize) {
            this.nativeCacheSize = cacheSize;
            return this;
        }

        public Builder enableOptimizeNativeAdSources(boolean enableOptimizeNativeAdSources) {
            this.enableOptimizeNativeAdSources = enableOptimizeNativeAdSources;
            return this;
        }

        public TelnonoOptions build() {
            return new TelnonoOptions(this);
        }
    }
}
