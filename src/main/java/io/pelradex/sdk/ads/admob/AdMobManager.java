/*
 * Runs AdMob banner, interstitial and rewarded video ads for the SDK through one lazily created
 * manager. Its fields are shared by the caller's thread, a private worker thread and the UI
 * thread. The start methods create each ad object with its listener and store the unit id and
 * targeting. The request methods push consent to the mediation networks, build an AdRequest on the
 * worker thread and load it on the UI thread. Listeners, show, hide and availability checks report
 * results through SDK ad callbacks and AdEvents. Calls must run in the order initialise, start,
 * request, show.
 */
package io.pelradex.sdk.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdSettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.my.target.common.MyTargetPrivacy;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;
import io.pelradex.sdk.utils.device.NetworkUtil;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are read and written from the caller's thread, the worker thread behind handler, the
 * UI thread and ad listener callbacks, with no locking beyond the singleton creation in
 * getInstance.
 */
public class AdMobManager {

    /**
     * The single banner view this manager owns. requestAdMobBanner replaces it when given a size,
     * and startAdMobBanner replaces it outright; bannerAdViewId always holds the id given to the
     * most recent one, so findViewById in show and hide reaches that view.
     */
    private AdView bannerAd;
    /**
     * The three ad unit ids are stored by the start methods and guard the request methods. The
     * reward type, location and request id are only held here for the SDK to set and read back.
     */
    private String bannerAdUnitId,
            videoRewardType,
            videoLocation,
            rewardVideoAdUnitId,
            rewardVideoRequestId,
            interstitialAdUnitId;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewarded and read by onRewardedVideoAdClosed, where a non-null value leads to a
     * "close" result and null leads to the AdColony or "dismiss" branch.
     */
    private JSONObject videoReward;
    /**
     * Posts to the main looper. It is used only for the delayed Facebook close report in
     * onRewarded.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Background thread for request building, consent setup and rewarded ad creation. It is
     * started in the constructor and quit by resetAdMobManager, and handler posts to its looper,
     * so posted jobs run one at a time in posting order.
     */
    private HandlerThread handlerThread = new HandlerThread("AdMobHandlerThread");
    private Handler handler;

    /**
     * Ad type keys passed to every SDK ad callback, put into the "adType" intent extra for
     * AdMobAdActivity, and matched by isAdAvailable.
     */
    public static final String
            REWARD_VIDEO = "rewardVideo",
            INTERSTITIAL = "interstitial",
            BANNER = "banner";

    /**
     * initialised is set by initialise. isBannerEnabled and isVideoEnabled follow the load and
     * fail listeners and are read by show and availability checks. isInterstitialEnabled is only
     * ever cleared, in showAdMobInterstitial.
     */
    public boolean
            initialised,
            isVideoEnabled,
            isBannerEnabled,
            isInterstitialEnabled;

    /**
     * conditionId is passed to the interstitial click and close events and reset to 0 after a
     * close, a failed load, or a show attempt with nothing loaded.
     */
    private int
            conditionId,
            bannerAdViewId;

    /**
     * volatile so that a manager published by one thread in getInstance is seen fully built by
     * others reading it outside the lock.
     */
    private static volatile AdMobManager mInstance = null;

    /**
     * Per-format extras copied into each AdRequest as AdMobExtras. The start methods set them from
     * the caller's map, and every request rewrites their "npa" and "rdp" keys in place.
     */
    private Map<String, String>
            adMobInterstitialCustomTargeting,
            adMobBannerCustomTargeting,
            adMobRewardVideoCustomTargeting;

    /**
     * The thread must be started before getLooper is called, because HandlerThread.getLooper
     * returns null for a thread that is not alive, and the Handler could not then be built.
     */
    public AdMobManager() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reads the stored int under "gdprStatus", defaulting to -1 when absent. Only the values 2 and
     * 3 count as consent; -1, 0, 1 or any other value yields false and so non-personalised
     * requests.
     */
    private boolean checkPersonalisedAdsPermission(Context context) {
        int status = PelradexSDK.getInstance(context).getStorageUtil().getInt("gdprStatus", -1);
        switch (status) {
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Pushes one consent flag to each mediation network SDK and, when the SDK's COPPA mode is on,
     * adds the child or age restriction each network offers. Each request runs it on the worker
     * thread before building the AdRequest. All networks share one try block, so if a network's
     * classes are absent, the NoClassDefFoundError skips every network after it in this sequence.
     */
    private void configureMediationConsent(Context context, boolean hasConsent) {
        try {
            // Unity Ads
            MetaData metaData = new MetaData(context);
            // commit writes the metadata set on this MetaData object so Unity Ads picks up the
            // consent value.
            metaData.set("gdpr.consent", hasConsent);
            metaData.commit();

            // AdColony
            String consent = hasConsent ? "1" : "0";
            // getAppOptions hands back the options object the AdColony adapter uses, so the
            // consent string and metadata are set on it in place rather than passed anywhere.
            AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
            appOptions.setGDPRConsentString(consent);
            if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                AdColonyUserMetadata userMetadata = new AdColonyUserMetadata();
                // Under COPPA an AdColonyUserMetadata with a user age of 12 is attached to the app
                // options; without COPPA no user metadata is set here.
                userMetadata.setUserAge(12);
                appOptions.setUserMetadata(userMetadata);
            }

            // GDPR is marked as required for AdColony whatever the consent value is; only the
            // consent string above changes with hasConsent.
            appOptions.setGDPRRequired(true);

            // Vungle
            VungleConsent.updateConsentStatus(hasConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");

            // AppLovin
            AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
            if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context);
            }

            // Facebook
            if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                AdSettings.setIsChildDirected(true);
            }

            // inMobi
            JSONObject consentObject = new JSONObject();
            try {
                consentObject.put("gdpr_consent_available", hasConsent);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            InMobiConsent.updateGDPRConsent(consentObject);

            if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                // Under COPPA InMobi is told the user is in the below-18 age group; otherwise no
                // age group is set here.
                InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BELOW_18);
            }

            // Tapjoy
            Tapjoy.setUserConsent(hasConsent ? "1" : "0");

            // IronSource
            IronSource.setConsent(hasConsent);

            // MyTarget
            MyTargetPrivacy.setUserConsent(hasConsent);
            if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                MyTargetPrivacy.setUserAgeRestricted(true);
            }

            // Chartboost
            Chartboost.setPIDataUseConsent(
                    context,
                    hasConsent ?
                            Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL :
                            Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL
            );

            // Fyber

            InneractiveAdManager.setGdprConsent(hasConsent);
            // The Fyber log level is set to verbose on every call, so each ad request also
            // reapplies it.
            InneractiveAdManager.setLogLevel(Log.VERBOSE);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each building a manager and
     * starting a second worker thread.
     */
    public static AdMobManager getInstance() {
        if (mInstance == null) {
            // lock is a static field, so it is initialised when the class loads and is ready here
            // even though it is declared at the end of the class.
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new AdMobManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the field itself, which request calls mutate by rewriting "npa" and "rdp".
     */
    public Map<String, String> getAdMobInterstitialCustomTargeting() {
        return adMobInterstitialCustomTargeting;
    }

    public int getConditionId() {
        return conditionId;
    }

    /**
     * Returns null until startAdMobInterstitial has run.
     */
    public InterstitialAd getInterstitialAd() {
        LoggingUtil.v("Called AdMobManager.getInterstitialAd()");
        return interstitialAd;
    }

    public String getRewardVideoRequestId() {
        return rewardVideoRequestId;
    }

    /**
     * Returns null until the worker-thread job posted by startAdMobRewardVideo has run.
     */
    public RewardedVideoAd getRewardedVideoAd() {
        LoggingUtil.v("Called AdMobManager.getRewardedVideoAd()");
        return rewardedVideoAd;
    }

    public String getVideoLocation() {
        return videoLocation;
    }

    public JSONObject getVideoReward() {
        return videoReward;
    }

    public String getVideoRewardType() {
        return videoRewardType;
    }

    /**
     * Does nothing when no banner view exists yet. A context that is not an Activity is reported
     * as BANNER not available. Otherwise the view is set to GONE on the UI thread but stays
     * attached, so showAdMobBanner can make it visible again without a new load.
     */
    public void hideAdMobBanner(final Context context) {
        if (bannerAd != null) {
            try {
                final Activity activity;
                try {
                    activity = (Activity) context;
                } catch (NullPointerException | ClassCastException e) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    LoggingUtil.e("Failed to hide AdMob Banner. Context doesn't belong to an activity.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the view up by its generated id as well as through the field, and
                        // hides whichever of the two it finds.
                        if (activity.findViewById(bannerAdViewId) != null) {
                            activity.findViewById(bannerAdViewId).setVisibility(View.GONE);
                        }
                        if (bannerAd != null) {
                            bannerAd.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (NullPointerException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MobileAds.initialize is posted to the worker thread, but initialised is set at once, before
     * that job runs. Request methods only check the flag, so a request posted right after this
     * call lands behind initialisation on the same worker queue. The else branch also logs for a
     * null context or appId.
     */
    public void initialise(final Context context, final String appId) {
        if (!initialised && appId != null && context != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MobileAds.initialize(context, appId);
                }
            });
            initialised = true;
        } else {
            LoggingUtil.d("AdMob SDK already initialised! Skipping initialisation.");
        }
    }

    /**
     * A non-Activity context yields false. BANNER is true only when a banner has loaded and the
     * network is reachable. INTERSTITIAL and REWARD_VIDEO read isLoaded on the UI thread and block
     * the caller until that read finishes or 5 seconds pass. Any other type, or null, is false.
     */
    public boolean isAdAvailable(final Context context, String adType) {
        Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
        if (adType != null) {
            switch (adType) {
                case BANNER:
                    if (isBannerEnabled && NetworkUtil.isInternetAvailable(context)) {
                        return true;
                    }
                    return false;

                case INTERSTITIAL:
                    try {
                        if (interstitialAd != null) {
                            // A one-element array gives the UI-thread runnable a mutable slot
                            // while the captured variable itself stays final.
                            final boolean[] isLoaded = {false};
                            final CountDownLatch latch = new CountDownLatch(1);
                            // When isAdAvailable is already on the UI thread, runOnUiThread runs
                            // the runnable immediately, so the latch is already at zero and await
                            // cannot deadlock.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        isLoaded[0] = interstitialAd.isLoaded();
                                    } catch (NoClassDefFoundError | Exception e) {
                                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                                    }
                                    latch.countDown();
                                }
                            });
                            // The await result is ignored. After a 5-second timeout isLoaded[0] is
                            // still false, so the method returns false rather than waiting longer.
                            latch.await(5, TimeUnit.SECONDS);
                            if (isLoaded[0] && NetworkUtil.isInternetAvailable(context)) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                        return false;
                    }

                case REWARD_VIDEO:
                    if (rewardedVideoAd != null) {
                        try {
                            final boolean[] isLoaded = {false};
                            final CountDownLatch latch = new CountDownLatch(1);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        isLoaded[0] = rewardedVideoAd.isLoaded();
                                    } catch (NoClassDefFoundError | Exception e) {
                                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                                    }
                                    latch.countDown();
                                }
                            });
                            latch.await(5, TimeUnit.SECONDS);
                            // Same rule as the interstitial: the ad must report loaded within the
                            // wait and the network must be reachable.
                            if (isLoaded[0] && NetworkUtil.isInternetAvailable(context)) {
                                return true;
                            } else {
                                return false;
                            }
                        } catch (NoClassDefFoundError | Exception e) {
                            e.printStackTrace();
                            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                            return false;
                        }
                    } else {
                        return false;
                    }

                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Masks screenLayout down to its size bits and compares with LARGE. LARGE and XLARGE screens
     * return true, while SMALL and NORMAL return false because their constants sort below LARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Bails out with BANNER not available when not initialised or before startAdMobBanner has
     * stored a unit id. When a size or position is given, the current banner is detached and, if a
     * size is given, rebuilt before being reattached. An already loaded banner with no size or
     * position is reported available without reloading. Otherwise a fresh AdRequest is built on
     * the worker thread and loaded on the UI thread.
     */
    public void requestAdMobBanner(final Context context, String position, final String adSize) {
        LoggingUtil.v("Called AdMobManager.requestAdMobBanner()");
        if (!initialised || bannerAdUnitId == null) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }
        Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Banner. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }
        // Passing only a position reattaches the existing view at the new gravity. Passing a size
        // also replaces the AdView itself.
        if (adSize != null || position != null) {
            // Clearing the flag here makes the early "already available" return below unreachable,
            // so any resize or move always leads to a new load.
            isBannerEnabled = false;
            final ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            // The banner is attached to the first child of the activity's content frame, which the
            // cast assumes is a ViewGroup, not to the content frame itself.
            final ViewGroup viewGroupParent = (ViewGroup) viewGroup.getChildAt(0);
            // Bottom-centre is the default layout, used when position is null or matches neither
            // "TOP" nor "BOTTOM".
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Removal, rebuild and re-add are three separate runOnUiThread posts. The UI queue
            // runs them in that order, so the old view is detached before a new one replaces the
            // field and is added.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.GONE);
                        viewGroupParent.removeView(bannerAd);
                    }
                }
            });
            if (adSize != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bannerAd != null) {
                                bannerAd.destroy();
                            }
                            // A new generated id is given to the replacement so show and hide find
                            // this view and not a stale one.
                            bannerAd = new AdView(context);
                            bannerAdViewId = View.generateViewId();
                            bannerAd.setId(bannerAdViewId);
                            bannerAd.setAdUnitId(bannerAdUnitId);
                            // Size names match case-sensitively, and anything unlisted falls back
                            // to SMART_BANNER. For example, "MEDIUM_RECTANGLE" gives a 300x250
                            // rectangle, while "banner" in lower case gets SMART_BANNER.
                            switch (adSize) {
                                case "BANNER":
                                    bannerAd.setAdSize(AdSize.BANNER);
                                    break;
                                case "LEADERBOARD":
                                    bannerAd.setAdSize(AdSize.LEADERBOARD);
                                    break;
                                case "FULL_BANNER":
                                    bannerAd.setAdSize(AdSize.FULL_BANNER);
                                    break;
                                case "LARGE_BANNER":
                                    bannerAd.setAdSize(AdSize.LARGE_BANNER);
                                    break;
                                case "SMART_BANNER":
                                    bannerAd.setAdSize(AdSize.SMART_BANNER);
                                    break;
                                case "MEDIUM_RECTANGLE":
                                    bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                    break;
                                default:
                                    bannerAd.setAdSize(AdSize.SMART_BANNER);
                            }

                            // The new view gets its own listener. A failed load clears the flag,
                            // reports not available and makes the view invisible. A successful
                            // load sets the flag and reports available, but does not make the view
                            // visible.
                            bannerAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    isBannerEnabled = false;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                                    if (bannerAd != null) {
                                        bannerAd.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    // Leaving the application after a banner tap is what gets
                                    // recorded as a banner click.
                                    AdEvents.bannerDidClick(context);
                                }

                                @Override
                                public void onAdLoaded() {
                                    isBannerEnabled = true;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                        }
                    }
                });
            }
            // A null position is treated as "BOTTOM". position is not captured by any runnable, so
            // reassigning this parameter is allowed.
            if (position == null) {
                position = "BOTTOM";
            }
            switch (position) {
                case "TOP":
                    bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                case "BOTTOM":
                    bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
            }
            // Copied into a final local so the UI-thread runnable can capture the chosen layout
            // parameters.
            final FrameLayout.LayoutParams finalBannerParams = bannerParams;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerAd != null) {
                        try {
                            bannerAd.setLayoutParams(finalBannerParams);
                            viewGroupParent.addView(bannerAd, finalBannerParams);
                            // The view is added hidden. It becomes visible only through
                            // showAdMobBanner, after the load listener has set isBannerEnabled.
                            bannerAd.setVisibility(View.GONE);
                        } catch (Error | Exception e) {
                            e.printStackTrace();
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                        }
                    }
                }
            });
        }
        // This early return can fire only when neither size nor position was given, since the
        // branch above clears the flag.
        if (isBannerEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
            return;
        }
        // Consent lookup, the mediation setup and request building run on the worker thread,
        // keeping the SDK calls in configureMediationConsent off the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle extras = new Bundle();
                    AdRequest.Builder builder = new AdRequest.Builder();
                    boolean hasPermission = checkPersonalisedAdsPermission(context);
                    configureMediationConsent(context, hasPermission);
                    // The map is created on first use when startAdMobBanner never set one, so the
                    // consent keys always have somewhere to go.
                    if (adMobBannerCustomTargeting == null) {
                        adMobBannerCustomTargeting = new HashMap<>();
                    }
                    // npa and rdp are rewritten for every request: npa is "0" with consent, "1"
                    // without, and rdp is "1" only when there is no consent.
                    adMobBannerCustomTargeting.remove("npa");
                    adMobBannerCustomTargeting.remove("rdp");
                    if (hasPermission) {
                        adMobBannerCustomTargeting.put("npa", "0");
                    } else {
                        adMobBannerCustomTargeting.put("npa", "1");
                        adMobBannerCustomTargeting.put("rdp", "1");
                    }
                    // Every entry, the caller's targeting plus the rewritten npa and rdp, is
                    // copied as a string into the Bundle that becomes AdMobExtras. Without consent
                    // the extras include npa "1" and rdp "1".
                    if (adMobBannerCustomTargeting != null) {
                        for (Map.Entry<String, String> entry : adMobBannerCustomTargeting.entrySet()) {
                            extras.putString(entry.getKey(), entry.getValue());
                        }
                        builder.addNetworkExtras(new AdMobExtras(extras));
                    }
                    // With COPPA on, the request is tagged for child-directed treatment in
                    // addition to the network-level restrictions set in configureMediationConsent.
                    if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                        builder.tagForChildDirectedTreatment(true);
                    }
                    final AdRequest adRequest = builder.build();
                    // The load is posted back to the UI thread and reads bannerAd when it runs, so
                    // it loads whichever view the queued rebuild left in the field.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bannerAd != null) {
                                bannerAd.loadAd(adRequest);
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                }
            }
        });
    }

    /**
     * Requires initialise and startAdMobInterstitial to have run; otherwise, or for a non-Activity
     * context, it reports INTERSTITIAL not available. The request is built on the worker thread.
     * On the UI thread, an already loaded interstitial is reported available without reloading;
     * otherwise loadAd starts, and the listener from startAdMobInterstitial reports the outcome.
     */
    public void requestAdMobInterstitial(final Context context) {
        LoggingUtil.v("Called AdMobManager.requestAdMobInterstitial()");
        if (!initialised || interstitialAdUnitId == null) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }
        Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            LoggingUtil.e("Failed to request AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle extras = new Bundle();
                        AdRequest.Builder builder = new AdRequest.Builder();
                        boolean hasPermission = checkPersonalisedAdsPermission(context);
                        configureMediationConsent(context, hasPermission);
                        if (adMobInterstitialCustomTargeting == null) {
                            adMobInterstitialCustomTargeting = new HashMap<>();
                        }
                        // npa and rdp are reset and rewritten from current consent exactly as for
                        // the banner, so a change in stored consent takes effect on the next
                        // request.
                        adMobInterstitialCustomTargeting.remove("npa");
                        adMobInterstitialCustomTargeting.remove("rdp");
                        if (hasPermission) {
                            adMobInterstitialCustomTargeting.put("npa", "0");
                        } else {
                            adMobInterstitialCustomTargeting.put("npa", "1");
                            adMobInterstitialCustomTargeting.put("rdp", "1");
                        }
                        if (adMobInterstitialCustomTargeting != null) {
                            for (Map.Entry<String, String> entry : adMobInterstitialCustomTargeting.entrySet()) {
                                extras.putString(entry.getKey(), entry.getValue());

                            }
                            builder.addNetworkExtras(new AdMobExtras(extras));
                        }
                        if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                            builder.tagForChildDirectedTreatment(true);
                        }
                        final AdRequest adRequest = builder.build();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the interstitial object is missing at this point, no callback
                                // is sent at all.
                                if (interstitialAd != null) {
                                    if (interstitialAd.isLoaded()) {
                                        LoggingUtil.d("Pelradex Interstitial already loaded. Skipping new request. Will play cached interstitial.");
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(INTERSTITIAL);
                                    } else {
                                        interstitialAd.loadAd(adRequest);
                                    }
                                }
                            }
                        });
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Requires initialise and a stored reward video unit id; otherwise, or for a non-Activity
     * context, it reports REWARD_VIDEO not available. The unit id is stored only when the start
     * job has run on the worker thread. Before loading, each request re-stamps the ad with the SDK
     * user id and a custom data JSON string.
     */
    public void requestAdMobRewardVideo(final Context context) {
        LoggingUtil.v("Called AdMobManager.requestAdMobRewardVideo(String adUnitId)");
        if (!initialised || rewardVideoAdUnitId == null) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Reward Video. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle extras = new Bundle();
                        AdRequest.Builder builder = new AdRequest.Builder();
                        boolean hasPermission = checkPersonalisedAdsPermission(context);
                        configureMediationConsent(context, hasPermission);
                        if (adMobRewardVideoCustomTargeting == null) {
                            adMobRewardVideoCustomTargeting = new HashMap<>();
                        }
                        // Consent keys are rewritten per request as in the other two formats.
                        adMobRewardVideoCustomTargeting.remove("npa");
                        adMobRewardVideoCustomTargeting.remove("rdp");
                        if (hasPermission) {
                            adMobRewardVideoCustomTargeting.put("npa", "0");
                        } else {
                            adMobRewardVideoCustomTargeting.put("npa", "1");
                            adMobRewardVideoCustomTargeting.put("rdp", "1");
                        }
                        if (adMobRewardVideoCustomTargeting != null) {
                            for (Map.Entry<String, String> entry : adMobRewardVideoCustomTargeting.entrySet()) {
                                extras.putString(entry.getKey(), entry.getValue());
                            }
                            builder.addNetworkExtras(new AdMobExtras(extras));
                        }
                        if (PelradexSDK.getInstance(context).isCoppaEnabled()) {
                            builder.tagForChildDirectedTreatment(true);
                        }
                        final AdRequest adRequest = builder.build();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rewardedVideoAd != null) {
                                    // User id and custom data are set on every request, not only
                                    // in startAdMobRewardVideo, so they track the SDK's current
                                    // values.
                                    rewardedVideoAd.setUserId(PelradexSDK.getInstance(context).getPelradexUID());
                                    JSONObject customData = new JSONObject();
                                    JSONObject externalIdObject = null;
                                    try {
                                        // Under COPPA the device id is left out of the custom
                                        // data; uid, package name, os and external ids are always
                                        // included.
                                        if (!PelradexSDK.getInstance(context).isCoppaEnabled()) {
                                            customData.put("deviceId", PelradexSDK.getInstance(context).getDeviceId());
                                        }
                                        customData.put("uid", PelradexSDK.getInstance(context).getPelradexUID());
                                        customData.put("packageName", PelradexSDK.getInstance(context).getApplicationPackageName());
                                        customData.put("os", "Android");

                                        // Each external id becomes one object in an array. For
                                        // example, a map holding "p" to "42" produces
                                        // "externalIds":[{"provider":"p","id":"42"}].
                                        JSONArray jsonArray = new JSONArray();
                                        for (Map.Entry<String, String> entry : PelradexSDK.getInstance(context).externalIds.entrySet()) {
                                            externalIdObject = new JSONObject();
                                            externalIdObject.put("provider", entry.getKey());
                                            externalIdObject.put("id", entry.getValue());
                                            jsonArray.put(externalIdObject);
                                        }
                                        customData.put("externalIds", jsonArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The JSON is set even if a put threw partway, in which case
                                    // only the keys added before the exception are sent.
                                    rewardedVideoAd.setCustomData(customData.toString());
                                    // An ad already loaded is announced again via the callback and
                                    // AdEvents and its flag set, instead of starting a second
                                    // load. Otherwise loadAd uses the stored unit id, and the
                                    // listener reports the result.
                                    if (rewardedVideoAd.isLoaded()) {
                                        LoggingUtil.d("Ad is available");

                                        isVideoEnabled = true;
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(REWARD_VIDEO);
                                        AdEvents.rewardVideoAvailable(context);
                                    } else {
                                        rewardedVideoAd.loadAd(rewardVideoAdUnitId, adRequest);
                                    }
                                } else {
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                                }
                            }
                        });
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Hides the banner, quits this manager's worker thread and drops the singleton. The next
     * getInstance builds a manager with fresh fields, so initialise and the start methods must run
     * again.
     */
    public void resetAdMobManager(Context context) {
        hideAdMobBanner(context);
        // quit stops the worker looper and discards any posted request runnables that have not run
        // yet.
        handlerThread.quit();
        mInstance = null;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public void setRewardVideoRequestId(String rewardVideoRequestId) {
        this.rewardVideoRequestId = rewardVideoRequestId;
    }

    public void setVideoLocation(String videoLocation) {
        this.videoLocation = videoLocation;
    }

    public void setVideoReward(JSONObject videoReward) {
        this.videoReward = videoReward;
    }

    public void setVideoRewardType(String videoRewardType) {
        this.videoRewardType = videoRewardType;
    }

    /**
     * Succeeds only after a banner has loaded and while a view exists. It then makes both the id
     * lookup and the field visible on the UI thread and returns. Every other path, including a
     * non-Activity context, reaches the final not-available callback.
     */
    public void showAdMobBanner(final Context parentContext) {
        if (isBannerEnabled && bannerAd != null) {
            try {
                final Activity activity;
                try {
                    activity = (Activity) parentContext;
                } catch (NullPointerException | ClassCastException e) {
                    PelradexSDK.getInstance(parentContext).getAdCallbacks().AdNotAvailable(BANNER);
                    LoggingUtil.e("Failed to show AdMob Banner. Context doesn't belong to an activity.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.findViewById(bannerAdViewId) != null) {
                            activity.findViewById(bannerAdViewId).setVisibility(View.VISIBLE);
                        }
                        if (bannerAd != null) {
                            bannerAd.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Returning here keeps the unconditional not-available callback below from firing
                // after a successful show.
                return;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        PelradexSDK.getInstance(parentContext).getAdCallbacks().AdNotAvailable(BANNER);
    }

    /**
     * All checks run on the UI thread. With nothing loaded, it clears the interstitial flag,
     * starts a new request and resets conditionId, without a direct not-available callback. A
     * loaded ad gets AdStart and then AdMobAdActivity with the INTERSTITIAL extra. A null ad
     * object does nothing.
     */
    public void showAdMobInterstitial(final Context context) {
        LoggingUtil.v("Called AdMobManager.showAdMobInterstitial(final Context context)");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            LoggingUtil.e("Failed to show AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null) {
                        if (!interstitialAd.isLoaded()) {
                            LoggingUtil.d("No ad loaded. Stopping request.");
                            isInterstitialEnabled = false;
                            // requestAdMobInterstitial only posts work to the worker thread, so
                            // resetting conditionId right after it still happens before that
                            // request completes.
                            requestAdMobInterstitial(context);
                            conditionId = 0;
                        } else {
                            LoggingUtil.d("Show AdMob Interstitial");
                            Intent intent = new Intent(context, AdMobAdActivity.class);
                            intent.putExtra("adType", INTERSTITIAL);
                            // NEW_TASK is added because the intent is started through a plain
                            // Context reference.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PelradexSDK.getInstance(context).getAdCallbacks().AdStart();
                            context.startActivity(intent);
                        }
                    }
                } catch (NullPointerException e) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as the interstitial show. An unloaded rewarded ad is reported not available
     * through both the callback and AdEvents, and no new load is requested. A null pointer during
     * the show is reported as did-not-display plus not available.
     */
    public void showAdMobRewardVideo(final Context context) {
        LoggingUtil.v("Called AdMobManager.showAdMobRewardVideo(final Context context)");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to show AdMob Reward Video. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rewardedVideoAd != null) {
                        if (!rewardedVideoAd.isLoaded()) {
                            LoggingUtil.d("No ad loaded. Stopping request.");
                            isVideoEnabled = false;
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                            AdEvents.rewardVideoNotAvailable(context);
                        } else {
                            LoggingUtil.d("Show AdMob Reward Video");
                            Intent intent = new Intent(context, AdMobAdActivity.class);
                            intent.putExtra("adType", REWARD_VIDEO);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // AdStart fires before the activity launch, so callers hear of the
                            // start even though the ad itself appears inside AdMobAdActivity.
                            PelradexSDK.getInstance(context).getAdCallbacks().AdStart();
                            context.startActivity(intent);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    AdEvents.rewardVideoDidNotDisplay(context);
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                }
            }
        });
    }

    /**
     * Builds a bottom-centred SMART_BANNER AdView on the calling thread, stores its unit id and
     * listener, and attaches it hidden to the content frame's first child. It does not load;
     * requestAdMobBanner does that. A non-Activity context returns without any callback.
     */
    public void startAdMobBanner(final Context context, String adUnitId) {
        LoggingUtil.v("Called AdMobManager.startAdMobBanner(final Context context, String adUnitId");
        LoggingUtil.d("Start AdMob Banner");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start AdMob Banner. Context doesn't belong to an activity.");
            return;
        }
        try {
            bannerAd = new AdView(context);
            bannerAdViewId = View.generateViewId();
            bannerAd.setId(bannerAdViewId);
            final FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            bannerAd.setLayoutParams(bannerParams);
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            // Storing the unit id here is what lets requestAdMobBanner pass its guard.
            bannerAdUnitId = adUnitId;
            bannerAd.setAdUnitId(bannerAdUnitId);
            // Same listener behaviour as the one installed by requestAdMobBanner's rebuild: load
            // sets the flag and reports available, failure clears it and hides the view.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    isBannerEnabled = false;
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AdEvents.bannerDidClick(context);
                }

                @Override
                public void onAdLoaded() {
                    isBannerEnabled = true;
                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
                }
            });
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerAd != null) {
                        try {
                            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                            ViewGroup viewGroupParent = (ViewGroup) viewGroup.getChildAt(0);
                            // viewGroupParent is the first child of android.R.id.content; a
                            // non-ViewGroup child makes the cast throw, which is reported as
                            // BANNER not available.
                            viewGroupParent.addView(bannerAd, bannerParams);
                            bannerAd.setVisibility(View.GONE);
                        } catch (Error | Exception e) {
                            e.printStackTrace();
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the interstitial and its listener only on the first call. Later calls keep the first
     * unit id, listener and targeting map, and only issue a new request. Every call ends with
     * requestAdMobInterstitial, so starting also preloads an ad.
     */
    public void startAdMobInterstitial(final Context context, String adUnitId, Map<String, String> additionalCustomEventTargeting, AdMobMediationNetworks mediationNetworks) {
        LoggingUtil.v("Called AdMobManager.startAdMobInterstitial(final Context context, String adUnitId, Map<String, String> adMobInterstitialCustomTargeting)");
        LoggingUtil.d("Start AdMob Interstitial");
        try {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(context);
                interstitialAdUnitId = adUnitId;
                interstitialAd.setAdUnitId(interstitialAdUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        AdEvents.interstitialDidClick(context, conditionId);
                    }

                    // On close, the events use the current conditionId before it is reset. A new
                    // request follows at once, so the next interstitial starts loading as soon as
                    // this one is dismissed.
                    @Override
                    public void onAdClosed() {
                        AdEvents.interstitialDidClose(context, conditionId);
                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", INTERSTITIAL, "close");
                        conditionId = 0;
                        requestAdMobInterstitial(context);
                    }

                    // A failed load reports not available and clears conditionId, but leaves the
                    // object in place so a later request can retry.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                        conditionId = 0;
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                // The caller's map is stored by reference, so later requests add npa and rdp
                // entries into that same map.
                adMobInterstitialCustomTargeting = additionalCustomEventTargeting;
            }
            // This request runs on the calling thread. Its guard reads interstitialAdUnitId, which
            // has already been set above, so only a missing initialise can stop it.
            requestAdMobInterstitial(context);
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Ad creation is posted to the worker thread, so the unit id and targeting are stored only
     * when that job runs. A requestAdMobRewardVideo call made before then fails its guard. Later
     * calls find the ad object already built and change nothing.
     */
    public void startAdMobRewardVideo(final Context context, String adUnitId, Map<String, String> additionalCustomEventTargeting, AdMobMediationNetworks mediationNetworks) {
        LoggingUtil.v("Called AdMobManager.startAdMobRewardVideo(final Context context, String adUnitId, Map<String, String> customTargeting)");
        LoggingUtil.d("Start AdMob Reward Video");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Reward Video. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (rewardedVideoAd == null) {
                            // getRewardedVideoAdInstance supplies the rewarded ad object this
                            // manager keeps for the life of the instance; it is only created while
                            // the field is null.
                            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                            final RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    LoggingUtil.v("Called AdMobManager.onRewarded(RewardItem rewardItem)");
                                    videoReward = new JSONObject();
                                    try {
                                        videoReward.put("currencyName", rewardItem.getType());
                                        videoReward.put("currencyId", rewardItem.getType());
                                        videoReward.put("reward", String.valueOf(rewardItem.getAmount()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // For Facebook mediation, report the ad as closed after a delay
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The 5000 ms delayed check reads the adapter class
                                            // name when it runs, and only the Facebook adapter
                                            // triggers the extra close report.
                                            if (rewardedVideoAd != null && rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookAdapter")) {
                                                PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", REWARD_VIDEO, "close");
                                            }
                                        }
                                    }, 5000);

                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (videoReward == null) { // If there was no reward given in the onRewarded() callback
                                        if (rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.jirbo.adcolony.AdColonyAdapter")) { // If AdColony mediation was used
                                            videoReward = new JSONObject();
                                            try {
                                                videoReward.put("currencyName", "coins");
                                                videoReward.put("currencyId", "1");
                                                videoReward.put("reward", "100");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            AdEvents.rewardVideoDidClose(context);
                                            PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", REWARD_VIDEO, "close");
                                        } else {
                                            AdEvents.rewardVideoDidDismiss(context);
                                            PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", REWARD_VIDEO, "dismiss");
                                        }
                                    } else {
                                        AdEvents.rewardVideoDidClose(context);
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", REWARD_VIDEO, "close");
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                                    LoggingUtil.v("Called AdMobManager.onRewardedVideoAdFailedToLoad(int i)");
                                    LoggingUtil.d("No ad available: reward video. Error: " + errorCode);
                                    isVideoEnabled = false;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                                    AdEvents.rewardVideoNotAvailable(context);
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {
                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    LoggingUtil.v("Called AdMobManager.onRewardedVideoAdLoaded()");
                                    LoggingUtil.d("Ad is available");
                                    isVideoEnabled = true;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(REWARD_VIDEO);
                                    AdEvents.rewardVideoAvailable(context);
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {
                                }

                                @Override
                                public void onRewardedVideoCompleted() {
                                    LoggingUtil.v("Called AdMobManager.onRewardedVideoCompleted()");
                                }

                                @Override
                                public void onRewardedVideoStarted() {
                                }
                            };

                            // User id and listener are attached on the UI thread, after the ad
                            // object was obtained on the worker thread, so the listener is in
                            // place only once this post runs.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rewardedVideoAd.setUserId(PelradexSDK.getInstance(context).getPelradexUID());
                                    rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                                }
                            });
                            // Fields are written through getInstance(), which refers to this
                            // manager only while it is still the stored singleton.
                            getInstance().adMobRewardVideoCustomTargeting = additionalCustomEventTargeting;
                            getInstance().rewardVideoAdUnitId = adUnitId;
                        }
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                    }
                }
            });

        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }


    /**
     * Monitor for the double-checked creation in getInstance; being static, it is shared by every
     * call regardless of which manager instance exists.
     */
    private static final Object lock = new Object();


}
