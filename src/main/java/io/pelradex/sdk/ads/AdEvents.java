/*
 * Ad event hooks that only write a debug line under the PelradexSDK tag. The context argument is
 * never read. The interstitial events add the condition id to the line, so a close with condition
 * 7 logs "Ad event: interstitialDidClose, conditionId 7".
 */
package io.pelradex.sdk.ads;

import android.content.Context;

import io.pelradex.sdk.utils.logging.LoggingUtil;

/**
 * The SDK's ad events. There is no event server here: each event is written to the log.
 */
public class AdEvents {

    public static void bannerDidClick(Context context) {
        LoggingUtil.d("Ad event: bannerDidClick");
    }

    public static void interstitialDidClick(Context context, int conditionId) {
        LoggingUtil.d("Ad event: interstitialDidClick, conditionId " + conditionId);
    }

    public static void interstitialDidClose(Context context, int conditionId) {
        LoggingUtil.d("Ad event: interstitialDidClose, conditionId " + conditionId);
    }

    public static void rewardVideoAvailable(Context context) {
        LoggingUtil.d("Ad event: rewardVideoAvailable");
    }

    public static void rewardVideoNotAvailable(Context context) {
        LoggingUtil.d("Ad event: rewardVideoNotAvailable");
    }

    public static void rewardVideoDidNotDisplay(Context context) {
        LoggingUtil.d("Ad event: rewardVideoDidNotDisplay");
    }

    public static void rewardVideoDidClose(Context context) {
        LoggingUtil.d("Ad event: rewardVideoDidClose");
    }

    public static void rewardVideoDidDismiss(Context context) {
        LoggingUtil.d("Ad event: rewardVideoDidDismiss");
    }
}
