/*
 * Keeps one SDK object per application context, holding the game's callbacks, the COPPA flag,
 * external ids and the SDK's storage. It also reads the ids that ad requests carry from the
 * device, the package and storage.
 */
package io.pelradex.sdk;

import android.content.Context;
import android.provider.Settings;

import io.pelradex.sdk.ads.AdCallbacks;
import io.pelradex.sdk.utils.storage.StorageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's entry point: one instance for the application, holding the game's ad callbacks, the
 * SDK's storage and the ids that ad requests carry.
 */
public class PelradexSDK {

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static PelradexSDK mInstance;

    private final Context context;
    private final StorageUtil storageUtil;
    private AdCallbacks adCallbacks;
    private boolean coppaEnabled;

    /**
     * Provider name to the player's id with that provider, filled by the game.
     */
    public Map<String, String> externalIds = new HashMap<>();

    private PelradexSDK(Context context) {
        this.context = context;
        this.storageUtil = new StorageUtil(context);
    }

    public static synchronized PelradexSDK getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity. A different application object, such as the new one a later
        // Robolectric test gets, yields a fresh instance and drops the callbacks, externalIds and
        // COPPA flag that were set on the old one.
        if (mInstance == null || mInstance.context != application) {
            mInstance = new PelradexSDK(application);
        }
        return mInstance;
    }

    public AdCallbacks getAdCallbacks() {
        return adCallbacks;
    }

    public void setAdCallbacks(AdCallbacks adCallbacks) {
        this.adCallbacks = adCallbacks;
    }

    public StorageUtil getStorageUtil() {
        return storageUtil;
    }

    public boolean isCoppaEnabled() {
        return coppaEnabled;
    }

    public void setCoppaEnabled(boolean coppaEnabled) {
        this.coppaEnabled = coppaEnabled;
    }

    /**
     * The player's id, made on first use and kept in storage, so it survives a restart.
     */
    public synchronized String getPelradexUID() {
        // Synchronized so that two first calls cannot each make and store a different id. The
        // stored value is seen by the next get at once, even though apply writes it to disk later.
        String uid = storageUtil.getString("pelradexUID", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            storageUtil.putString("pelradexUID", uid);
        }
        return uid;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getApplicationPackageName() {
        return context.getPackageName();
    }
}
