/*
 * Drives AdMobManager through its banner, interstitial and rewarded-video flows under Robolectric.
 * It checks what the game hears, recorded in order in heard, along with loaded state, views on
 * screen and request data. setUp builds a FrameLayout screen, installs recording callbacks and
 * resets the singleton manager, so every test starts uninitialised. Posted work runs only when a
 * test calls runPosted; a check with no runPosted before it shows what the manager answers at
 * once. Shown ads are played by building AdMobAdActivity from the intent that the manager started.
 */
package io.pelradex.sdk.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdCallbacks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {

    /** A game's screen: its content is a FrameLayout, where the banner goes. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    /**
     * Each callback as one string, in order. Tests compare whole lists, so an extra or repeated
     * callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private AdMobManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // PelradexSDK keeps one instance per application context, so these callbacks stay set for
        // every later getInstance call made with this activity or its application.
        PelradexSDK.getInstance(activity).setAdCallbacks(new AdCallbacks() {
            public void AdAvailable(String adType) { heard.add("AdAvailable " + adType); }
            public void AdNotAvailable(String adType) { heard.add("AdNotAvailable " + adType); }
            public void AdStart() { heard.add("AdStart"); }
            public void AdFinished(String network, String adType, String result) {
                heard.add("AdFinished " + network + " " + adType + " " + result);
            }
        });
        // Reset replaces the singleton, as resetHidesTheBannerAndStartsAfresh checks, so manager
        // is read only after the reset.
        AdMobManager.getInstance().resetAdMobManager(activity);
        manager = AdMobManager.getInstance();
    }

    /** Lets the manager's worker thread and the main looper run until both are done. */
    private void runPosted() {
        // Several rounds let work that one looper posts to another run as well. Four is a fixed
        // bound, so a longer chain of hand-offs would stay queued.
        for (int round = 0; round < 4; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Only live background loopers are idled. The main looper runs last in each round,
                // so whatever they posted to it runs in the same round.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private AdView banner() {
        ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AdView found = null;
        // Returns null when there is no banner and fails on a second one, so a replaced banner
        // that is left behind is caught.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof AdView) {
                assertNull("one banner on screen", found);
                found = (AdView) parent.getChildAt(i);
            }
        }
        return found;
    }

    /** Shows the ad through the screen that the manager asked Android to start, as Android would. */
    private void playStartedAd(String adType) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started ad is
        // played once. The checks make sure it is the ad screen for this adType.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdMobAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(adType, intent.getStringExtra("adType"));
        // Building the screen runs its onCreate, which shows the loaded ad; runPosted then
        // delivers the ad's callbacks.
        Robolectric.buildActivity(AdMobAdActivity.class, intent).setup();
        runPosted();
    }

    private void startRewardVideo(Context context, String adUnitId) {
        manager.startAdMobRewardVideo(context, adUnitId, null, null);
        runPosted();
    }

    /** Starts each kind of ad with the one ad unit id, and requests it. */
    private void startAndRequestAll(String adUnitId) {
        manager.startAdMobBanner(activity, adUnitId);
        // The interstitial gets no request here, yet the tests still expect an outcome for it, so
        // starting it is enough to begin a load.
        manager.requestAdMobBanner(activity, null, null);
        manager.startAdMobInterstitial(activity, adUnitId, null, null);
        startRewardVideo(activity, adUnitId);
        manager.requestAdMobRewardVideo(activity);
        runPosted();
    }

    @Test
    public void requestsLoadOnlyAfterInitialise() {
        // Before initialise, every kind answers AdNotAvailable, in start order, and nothing loads.
        startAndRequestAll("ad-unit");
        assertEquals(List.of("AdNotAvailable banner", "AdNotAvailable interstitial", "AdNotAvailable rewardVideo"), heard);
        assertFalse(manager.getInterstitialAd().isLoaded());

        heard.clear();
        manager.initialise(activity, "app-id");
        // The starts made before initialise still hold, and only the requests are repeated. The
        // interstitial load is heard by no callback, only through isLoaded.
        manager.requestAdMobBanner(activity, null, null);
        manager.requestAdMobInterstitial(activity);
        manager.requestAdMobRewardVideo(activity);
        runPosted();
        assertEquals(List.of("AdAvailable banner", "AdAvailable rewardVideo"), heard);
        assertTrue(manager.getInterstitialAd().isLoaded());
    }

    @Test
    public void bannerLoadsShowsAndHides() {
        manager.initialise(activity, "app-id");
        manager.startAdMobBanner(activity, "banner-unit");
        manager.requestAdMobBanner(activity, null, null);
        runPosted();
        assertEquals(List.of("AdAvailable banner"), heard);
        // A loaded banner is on screen but stays GONE until it is shown; each visibility check
        // follows runPosted.
        assertEquals(View.GONE, banner().getVisibility());

        manager.showAdMobBanner(activity);
        runPosted();
        assertEquals(View.VISIBLE, banner().getVisibility());
        manager.hideAdMobBanner(activity);
        runPosted();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsAndRequestsTheNext() {
        manager.initialise(activity, "app-id");
        manager.startAdMobInterstitial(activity, "interstitial-unit", null, null);
        runPosted();
        // The condition id goes with this show, and the close resets it to 0.
        manager.setConditionId(7);
        manager.showAdMobInterstitial(activity);
        // AdStart is heard at once, before any posted work runs, while the ad stays loaded until
        // its screen shows it.
        assertEquals(List.of("AdStart"), heard);
        assertTrue(manager.getInterstitialAd().isLoaded());

        playStartedAd(AdMobManager.INTERSTITIAL);
        // Closing after a show gives network AdMob and result close.
        assertEquals(List.of("AdStart", "AdFinished AdMob interstitial close"), heard);
        assertEquals(0, manager.getConditionId());
        // The close also loads the next interstitial, so another show needs no request.
        assertTrue("the next interstitial is loaded", manager.getInterstitialAd().isLoaded());
    }

    @Test
    public void rewardVideoPaysTheNetworksReward() throws Exception {
        manager.initialise(activity, "app-id");
        startRewardVideo(activity, "video-unit");
        manager.requestAdMobRewardVideo(activity);
        runPosted();
        manager.showAdMobRewardVideo(activity);
        playStartedAd(AdMobManager.REWARD_VIDEO);

        assertEquals(List.of("AdAvailable rewardVideo", "AdStart", "AdFinished AdMob rewardVideo close"), heard);
        // The reward that the video reported: currencyName and currencyId are both "coins", and
        // the amount is the string "10".
        JSONObject reward = manager.getVideoReward();
        assertEquals("coins", reward.getString("currencyName"));
        assertEquals("coins", reward.getString("currencyId"));
        assertEquals("10", reward.getString("reward"));
    }

    @Test
    public void adsAreAvailableOnceLoadedAndOnlineOnly() {
        manager.initialise(activity, "app-id");
        startAndRequestAll("ad-unit");
        String[] types = {AdMobManager.BANNER, AdMobManager.INTERSTITIAL, AdMobManager.REWARD_VIDEO};
        for (String type : types) {
            assertTrue(type, manager.isAdAvailable(activity, type));
        }
        assertFalse(manager.isAdAvailable(activity, "video"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, all three types are reported unavailable although they are still
        // loaded, so availability needs both a loaded ad and a connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (String type : types) {
            assertFalse(type + " offline", manager.isAdAvailable(activity, type));
        }
    }

    @Test
    public void consentDecidesPersonalisedAds() throws Exception {
        Map<String, String> targeting = new HashMap<>();
        Map<String, String> videoTargeting = new HashMap<>();
        // The banner's targeting map is private and is read by reflection. The interstitial and
        // video maps are the ones passed in, and the manager writes npa and rdp into them.
        Field bannerTargeting = AdMobManager.class.getDeclaredField("adMobBannerCustomTargeting");
        bannerTargeting.setAccessible(true);
        manager.initialise(activity, "app-id");
        manager.startAdMobInterstitial(activity, "interstitial-unit", targeting, null);
        manager.startAdMobRewardVideo(activity, "video-unit", videoTargeting, null);
        manager.startAdMobBanner(activity, "banner-unit");
        runPosted();

        // No stored consent first; then consent given (2, 3) and taken back (1, 0).
        Integer[] statuses = {null, 2, 3, 1, 0};
        // Per status: none stored, 1 or 0 give npa "1" and rdp "1"; 2 or 3 give npa "0" and no
        // rdp. So in the round with 2, the rdp "1" set in the first round is gone from each map.
        String[] npa = {"1", "0", "0", "1", "1"};
        String[] rdp = {"1", null, null, "1", "1"};
        for (int i = 0; i < statuses.length; i++) {
            // A null status writes nothing, so the first round relies on storage holding no
            // gdprStatus yet.
            if (statuses[i] != null) {
                PelradexSDK.getInstance(activity).getStorageUtil().putInt("gdprStatus", statuses[i]);
            }
            manager.requestAdMobInterstitial(activity);
            manager.requestAdMobRewardVideo(activity);
            manager.requestAdMobBanner(activity, null, "BANNER");
            runPosted();
            // All three maps are checked in every round, so each kind of ad must read the stored
            // status at request time, not at start.
            for (Object map : new Object[] {targeting, videoTargeting, bannerTargeting.get(manager)}) {
                assertEquals("gdprStatus " + statuses[i], npa[i], ((Map<?, ?>) map).get("npa"));
                assertEquals("gdprStatus " + statuses[i], rdp[i], ((Map<?, ?>) map).get("rdp"));
            }
        }
    }

    @Test
    public void largeScreensAreTablets() {
        assertFalse(AdMobManager.isTablet(RuntimeEnvironment.getApplication()));
        // The default Robolectric screen is not large; the "large" qualifier makes isTablet true.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(AdMobManager.isTablet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void resetHidesTheBannerAndStartsAfresh() {
        manager.initialise(activity, "app-id");
        manager.startAdMobBanner(activity, "banner-unit");
        manager.requestAdMobBanner(activity, null, null);
        runPosted();
        manager.showAdMobBanner(activity);
        // Reset while the banner is showing: the old view stays on screen but GONE, and
        // getInstance returns a new, uninitialised manager.
        manager.resetAdMobManager(activity);
        runPosted();

        assertEquals(View.GONE, banner().getVisibility());
        AdMobManager next = AdMobManager.getInstance();
        assertNotSame(manager, next);
        assertFalse(next.initialised);
    }

    @Test
    public void withoutAnActivityNoAdIsAvailable() {
        Application application = RuntimeEnvironment.getApplication();
        // The application context is not an Activity, so each start and each show answers
        // AdNotAvailable. Interstitial and video are therefore heard twice, and no banner reaches
        // the activity's screen.
        manager.initialise(application, "app-id");
        manager.startAdMobBanner(application, "banner-unit");
        manager.requestAdMobBanner(application, null, null);
        manager.startAdMobInterstitial(application, "interstitial-unit", null, null);
        manager.startAdMobRewardVideo(application, "video-unit", null, null);
        manager.showAdMobInterstitial(application);
        manager.showAdMobRewardVideo(application);
        runPosted();

        assertEquals(List.of("AdNotAvailable banner", "AdNotAvailable interstitial", "AdNotAvailable rewardVideo",
                "AdNotAvailable interstitial", "AdNotAvailable rewardVideo"), heard);
        assertFalse(manager.isAdAvailable(application, AdMobManager.BANNER));
        assertFalse(manager.isAdAvailable(application, AdMobManager.INTERSTITIAL));
        assertNull(banner());
    }

    @Test
    public void failedLoadsAreNotAvailable() {
        manager.initialise(activity, "app-id");
        // An empty ad unit id makes every load fail.
        startAndRequestAll("");

        assertEquals(List.of("AdNotAvailable banner", "AdNotAvailable interstitial", "AdNotAvailable rewardVideo"), heard);
        // A failed banner stays on screen as INVISIBLE, unlike a loaded but hidden one, which is
        // GONE.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertFalse(manager.isAdAvailable(activity, AdMobManager.BANNER));
    }

    @Test
    public void bannerSizeAndPositionMakeANewView() {
        manager.initialise(activity, "app-id");
        manager.startAdMobBanner(activity, "banner-unit");
        manager.requestAdMobBanner(activity, null, null);
        runPosted();
        AdView first = banner();

        heard.clear();
        // A new position and size replace the view: a new object with a new id, LEADERBOARD size
        // and top-centre gravity. banner() finding only one view shows that the old one was
        // removed.
        manager.requestAdMobBanner(activity, "TOP", "LEADERBOARD");
        runPosted();
        AdView second = banner();
        assertNotSame(first, second);
        assertNotEquals(first.getId(), second.getId());
        assertSame(AdSize.LEADERBOARD, second.getAdSize());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) second.getLayoutParams()).gravity);
        assertEquals(List.of("AdAvailable banner"), heard);

        heard.clear();
        // Null position and size make no new load: AdAvailable is heard before any posted work
        // runs.
        manager.requestAdMobBanner(activity, null, null);
        assertEquals("answered at once, without a load", List.of("AdAvailable banner"), heard);
    }

    @Test
    public void interstitialShowWithNothingLoadedRequestsAgain() {
        // Started before initialise, and no posted work runs before the show, so nothing is loaded
        // when the show is called.
        manager.startAdMobInterstitial(activity, "interstitial-unit", null, null);
        manager.initialise(activity, "app-id");
        heard.clear();
        manager.setConditionId(4);
        manager.showAdMobInterstitial(activity);
        runPosted();

        // An empty show is silent, starts no screen and clears the condition id. It also requests
        // again, so after runPosted an interstitial is loaded.
        assertEquals(List.of(), heard);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, manager.getConditionId());
        assertTrue(manager.getInterstitialAd().isLoaded());
    }

    @Test
    public void rewardVideoWithNothingLoadedOrNoRewardIsNotPaid() {
        manager.initialise(activity, "app-id");
        startRewardVideo(activity, "video-unit");
        // A show before any request gives AdNotAvailable at once and starts no screen.
        manager.showAdMobRewardVideo(activity);
        assertEquals(List.of("AdNotAvailable rewardVideo"), heard);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Calling the listener's close directly, with no reward reported, gives result dismiss
        // instead of close, and getVideoReward stays null.
        manager.getRewardedVideoAd().getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertEquals("AdFinished AdMob rewardVideo dismiss", heard.get(1));
        assertNull(manager.getVideoReward());
    }

    @Test
    public void rewardVideoRequestCarriesThePlayersIds() throws Exception {
        // Fixes ANDROID_ID so that deviceId, which PelradexSDK.getDeviceId reads from
        // Settings.Secure, has a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PelradexSDK sdk = PelradexSDK.getInstance(activity);
        sdk.externalIds.put("facebook", "42");
        manager.initialise(activity, "app-id");
        startRewardVideo(activity, "video-unit");
        manager.requestAdMobRewardVideo(activity);
        runPosted();

        // The custom data is JSON with uid (also set as the user id), packageName, os, deviceId
        // and externalIds, which holds one provider-and-id object per externalIds entry.
        JSONObject data = new JSONObject(manager.getRewardedVideoAd().getCustomData());
        assertEquals(sdk.getPelradexUID(), data.getString("uid"));
        assertEquals(sdk.getPelradexUID(), manager.getRewardedVideoAd().getUserId());
        assertEquals("io.pelradex.sdk", data.getString("packageName"));
        assertEquals("Android", data.getString("os"));
        assertEquals("device-1", data.getString("deviceId"));
        JSONArray externalIds = data.getJSONArray("externalIds");
        assertEquals(1, externalIds.length());
        assertEquals("facebook", externalIds.getJSONObject(0).getString("provider"));
        assertEquals("42", externalIds.getJSONObject(0).getString("id"));

        sdk.setCoppaEnabled(true);
        // With COPPA on, the next request's custom data has no deviceId.
        manager.requestAdMobRewardVideo(activity);
        runPosted();
        assertFalse(new JSONObject(manager.getRewardedVideoAd().getCustomData()).has("deviceId"));
    }
}
