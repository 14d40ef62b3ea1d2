// Stand-in for Google Play services: connecting means reading the places file (see Places);
// when it can't be read, the activity's listener hears of it on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.places.Places;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static class Builder {
        private OnConnectionFailedListener listener;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.listener = listener;
            return this;
        }

        public GoogleApiClient build() {
            try {
                Places.load();
            } catch (Exception e) {
                // Play services fails when a real connection attempt fails. This stub fails only
                // when the places file can't be read, checks that once at build, and posts the
                // failure to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> listener.onConnectionFailed(new ConnectionResult()));
            }
            return new GoogleApiClient();
        }
    }
}
