package com.inuker.bluetooth.library.connect.options;

/**
 * Stands in for the unserved BLE client library's connect options: how often and how long to try
 * the connection and the service discovery.
 */
public class BleConnectOptions {

    public final int connectRetry;
    public final int connectTimeout;
    public final int serviceDiscoverRetry;
    public final int serviceDiscoverTimeout;

    BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        connectTimeout = builder.connectTimeout;
        serviceDiscoverRetry = builder.serviceDiscoverRetry;
        serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
    }

    public static class Builder {

        private int connectRetry;
        private int connectTimeout = 30000;
        private int serviceDiscoverRetry;
        private int serviceDiscoverTimeout = 30000;

        /** Retries after a failed connection. */
        public Builder a(int retry) {
            connectRetry = retry;
            return this;
        }

        /** Time for one connection attempt, in ms. */
        public Builder b(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Retries after a failed service discovery. */
        public Builder c(int retry) {
            serviceDiscoverRetry = retry;
            return this;
        }

        /** Time for one service discovery, in ms. */
        public Builder d(int timeout) {
            serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
