/*
 * The game's listener for ad outcomes: in the tests, adType is banner, interstitial or
 * rewardVideo, and result is close or dismiss.
 */
package io.pelradex.sdk.ads;

/**
 * Implemented by the game: hears each ad outcome. adType is one of the AdMobManager type names.
 */
public interface AdCallbacks {

    void AdAvailable(String adType);

    void AdNotAvailable(String adType);

    void AdStart();

    void AdFinished(String network, String adType, String result);
}
