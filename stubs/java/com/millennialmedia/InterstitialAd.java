// Stand-in for the Millennial Media ad SDK (not served by any registry): an interstitial ad of a
// placement. There is no ad service here, so every load reports "no ad" to the listener and the
// ad never becomes ready to show.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.millennialmedia.internal.AdPlacement;

public class InterstitialAd {

    private final String mPlacementId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialListener mListener;
    private boolean mReady = false;

    private InterstitialAd(String placementId) {
        mPlacementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        if (placementId == null || placementId.isEmpty()) {
            throw new MMException("No placement id");
        }
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        mListener = listener;
    }

    /**
     * Asks for an ad; the answer comes later on the main thread through the listener, and here it
     * is always a load failure with the "no fill" status.
     */
    public void load(Context context, InterstitialAdMetadata metadata) {
        mReady = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadFailed(InterstitialAd.this,
                            new InterstitialErrorStatus(InterstitialErrorStatus.NO_FILL));
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean hasExpired() {
        return false;
    }

    /**
     * Shows a loaded ad; with no ad loaded it throws.
     */
    public void show(Context context, AdPlacement.DisplayOptions options) throws MMException {
        if (!mReady) {
            throw new MMException("No ad loaded for placement " + mPlacementId);
        }
    }

    public interface InterstitialListener {
        void onLoaded(InterstitialAd ad);

        void onLoadFailed(InterstitialAd ad, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd ad);

        void onShowFailed(InterstitialAd ad, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd ad);

        void onClicked(InterstitialAd ad);

        void onAdLeftApplication(InterstitialAd ad);

        void onExpired(InterstitialAd ad);
    }

    public static class InterstitialErrorStatus {
        public static final int NO_FILL = 7;

        private final int mErrorCode;

        public InterstitialErrorStatus(int errorCode) {
            mErrorCode = errorCode;
        }
    }

    /**
     * Targeting data sent with a load request.
     */
    public static class InterstitialAdMetadata {
    }
}
