/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * served here. A game brings the real SDK: this class is left out of the library jar.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the builder was given.
 */
public class AdRequest {

    /**
     * The error code of a request that the ad server cannot take, such as one with no ad unit id.
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<AdMobExtras> networkExtras;
    private final boolean childDirected;

    private AdRequest(Builder builder) {
        networkExtras = new ArrayList<>(builder.networkExtras);
        childDirected = builder.childDirected;
    }

    public static class Builder {

        private final List<AdMobExtras> networkExtras = new ArrayList<>();
        private boolean childDirected;

        /**
         * Takes only AdMobExtras here, while the Google Mobile Ads SDK's builder takes any
         * NetworkExtras, of which AdMobExtras is one.
         */
        public Builder addNetworkExtras(AdMobExtras extras) {
            networkExtras.add(extras);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
