/*
 * Plays a whole ad session from the game's side under Robolectric and prints each AdCallbacks call
 * instead of checking it, so the printed lines are its only output. It takes the PelradexSDK
 * instance, sets the callbacks and a stored consent status, and initialises AdMobManager before
 * any ad is started. Each kind of ad goes the same way: start it, let posted work run with
 * runAndroid, request it where needed, then show it. Interstitials and rewarded videos play only
 * when openStartedScreen builds the AdMobAdActivity that the manager asked to start.
 */
package io.pelradex.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdCallbacks;
import io.pelradex.sdk.ads.admob.AdMobAdActivity;
import io.pelradex.sdk.ads.admob.AdMobManager;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game that shows a banner, an interstitial and a rewarded video. The game's part is written
 * here; Robolectric plays Android's. Run it with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's screen: its content is a FrameLayout, where the banner goes. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    /**
     * Kept as a field because openStartedScreen reads the intents that were started from this
     * activity.
     */
    private Activity game;

    @Test
    public void play() {
        // setup() takes the activity through create, start and resume, so its FrameLayout content
        // exists before a banner is placed.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        PelradexSDK sdk = PelradexSDK.getInstance(game);
        sdk.setAdCallbacks(new AdCallbacks() {
            public void AdAvailable(String adType) { System.out.println("AdAvailable " + adType); }
            public void AdNotAvailable(String adType) { System.out.println("AdNotAvailable " + adType); }
            public void AdStart() { System.out.println("AdStart"); }
            public void AdFinished(String network, String adType, String result) {
                System.out.println("AdFinished " + network + " " + adType + " " + result);
            }
        });
        // The player agreed to personalised ads.
        sdk.getStorageUtil().putInt("gdprStatus", 2);

        AdMobManager ads = AdMobManager.getInstance();
        // Must come before the requests do their work: without initialise every request answers
        // AdNotAvailable, as requestsLoadOnlyAfterInitialise shows.
        ads.initialise(game, "example-app-id");

        System.out.println("-- banner");
        ads.startAdMobBanner(game, "example-banner-unit");
        ads.requestAdMobBanner(game, "TOP", null);
        runAndroid();
        ads.showAdMobBanner(game);
        ads.hideAdMobBanner(game);
        runAndroid();

        System.out.println("-- interstitial");
        ads.startAdMobInterstitial(game, "example-interstitial-unit", new HashMap<>(), new AdMobMediationNetworks());
        // No request call follows, because starting the interstitial is enough for it to load once
        // posted work runs.
        runAndroid();
        ads.setConditionId(3);
        // AdStart prints at once, but the ad itself plays only when the started screen is built
        // below.
        ads.showAdMobInterstitial(game);
        openStartedScreen();

        System.out.println("-- rewarded video");
        ads.startAdMobRewardVideo(game, "example-video-unit", new HashMap<>(), new AdMobMediationNetworks());
        runAndroid();
        ads.requestAdMobRewardVideo(game);
        runAndroid();
        ads.showAdMobRewardVideo(game);
        openStartedScreen();
        // Null when the video closed without a reward.
        System.out.println("Reward " + ads.getVideoReward());
    }

    /** Android's part: runs the manager's worker thread and the main looper until both are idle. */
    private void runAndroid() {
        for (int round = 0; round < 4; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Android's part: starts the ad screen from the intent that the library passed to startActivity. */
    private void openStartedScreen() {
        // Building the screen runs its onCreate, which shows the loaded ad and finishes;
        // runAndroid then delivers the ad's callbacks.
        Robolectric.buildActivity(AdMobAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        runAndroid();
    }
}
