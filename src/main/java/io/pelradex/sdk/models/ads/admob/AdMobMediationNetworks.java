package io.pelradex.sdk.models.ads.admob;

/**
 * The mediation networks passed to AdMobManager's start methods, which read nothing from it.
 */
public class AdMobMediationNetworks {
}
