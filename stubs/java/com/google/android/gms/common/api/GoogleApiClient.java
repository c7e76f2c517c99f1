package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google's API client (not served by any registry): it is built and does nothing.
 */
public class GoogleApiClient {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
