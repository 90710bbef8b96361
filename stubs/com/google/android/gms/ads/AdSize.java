/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * served here. A game brings the real SDK: this class is left out of the library jar.
 */
package com.google.android.gms.ads;

/**
 * A banner size in dp. SMART_BANNER spans the screen's width (-1) with a height chosen by the
 * screen (-2).
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    /**
     * Any width and height are accepted in this stub, unlike the real SDK, which rejects negative
     * sizes other than its special values.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
