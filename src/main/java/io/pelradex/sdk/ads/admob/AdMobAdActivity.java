/*
 * A screen started with an adType extra: onCreate shows the manager's loaded interstitial or
 * rewarded video for that type and finishes at once. A missing or unknown adType matches neither
 * branch, so the screen just finishes.
 */
package io.pelradex.sdk.ads.admob;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that AdMobManager starts to show a loaded interstitial or rewarded video, named by
 * the adType extra.
 */
public class AdMobAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adType = getIntent().getStringExtra("adType");
        if (AdMobManager.INTERSTITIAL.equals(adType)) {
            AdMobManager.getInstance().getInterstitialAd().show();
        } else if (AdMobManager.REWARD_VIDEO.equals(adType)) {
            AdMobManager.getInstance().getRewardedVideoAd().show();
        }
        finish();
    }
}
