package com.obvadex.b.main;

import android.view.View;

import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.start.ObvaDexAdView;

import java.util.List;

/**
 * The host's listeners, one per ad kind; the kind of a request is picked by its listener's type.
 */
public interface ObvaDexAdNative {

    interface SplashListener {
        void onNoAD(String msg);

        void onPresent();

        void onClicked();

        void onADDismissed();

        /**
         * The size of the splash container, as "width*height".
         */
        void extendExtra(String extra);
    }

    interface ObvaDexNativesListener {
        void Success(List<ObvaDexAdNativeData> list);

        void OnFailed(String msg);
    }

    /**
     * The native listener under its older name.
     */
    interface ObvaDexInformationListener extends ObvaDexNativesListener {
    }

    interface ObvaDexBannerADListener {
        void showAd(View view);

        void onADExposure();

        void onADClicked();

        void onADClosed();

        void onAdError(String msg);
    }

    interface ObvadexInterstitialADListener {
        void showAd();

        void onADExposure();

        void onADClicked();

        void onADClosed();

        void onAdError(String msg);
    }

    interface ObvaDexTemplateListener {
        void onADLoaded(List<ObvaDexAdView> views);

        void onAdClose(ObvaDexAdView view);

        void onAdError(String msg);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad();

        void onRewardVideoCached();

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify);

        void onSkippedVideo();

        void extendExtra(String extra);
    }
}
