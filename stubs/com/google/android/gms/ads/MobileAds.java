/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * served here. A game brings the real SDK: this class is left out of the library jar.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static String appId;
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * This stub only stores the id, unlike the real call, which starts the SDK.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /**
     * One shared rewarded video for the application.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context application = context.getApplicationContext();
        if (rewardedVideoAd == null || rewardedVideoAd.getContext() != application) {
            rewardedVideoAd = new RewardedVideoAd(application);
        }
        return rewardedVideoAd;
    }
}
