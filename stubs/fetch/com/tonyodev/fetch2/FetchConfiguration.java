// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Settings of a Fetch instance, made with the Builder.
 */
public class FetchConfiguration {
    final Context context;
    final int concurrentLimit;
    final NetworkType globalNetworkType;
    final long progressReportingIntervalMillis;
    final int autoRetryMaxAttempts;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        concurrentLimit = builder.concurrentLimit;
        globalNetworkType = builder.globalNetworkType;
        progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
        autoRetryMaxAttempts = builder.autoRetryMaxAttempts;
    }

    public static class Builder {
        private final Context context;
        private int concurrentLimit = 1;
        private NetworkType globalNetworkType = NetworkType.ALL;
        private long progressReportingIntervalMillis = 2000;
        private int autoRetryMaxAttempts = 0;

        public Builder(Context context) {
            this.context = context;
        }

        /** How many downloads may run at once. */
        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType networkType) {
            globalNetworkType = networkType;
            return this;
        }

        /** Least time between two onProgress reports of one download. */
        public Builder setProgressReportingInterval(long progressReportingIntervalMillis) {
            this.progressReportingIntervalMillis = progressReportingIntervalMillis;
            return this;
        }

        /** How many times a failed download is tried again before onError. */
        public Builder setAutoRetryMaxAttempts(int autoRetryMaxAttempts) {
            this.autoRetryMaxAttempts = autoRetryMaxAttempts;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
