/*
 * Persists the settings of an ad request through SharedHelper. Which set of keys it uses depends
 * on the listener interface that object implements: splash, natives, interstitial, banner,
 * template or reward video. Each branch writes the position id and ad info, plus the app id, extra
 * data, count, size or reward fields that format uses. Readers must use the same keys, whose case
 * differs between formats.
 */
package com.obvadex.sdkutils;

import android.content.Context;
import android.text.TextUtils;

import com.obvadex.b.ThreadPoolUtils;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

public class SaveCacheDataUtils {
    /**
     * Writes the request settings through SharedHelper on a pool thread, so they may land after
     * this returns; obvaDexAD must be non-null.
     */
    public static void saveData(final Context context, final Object object, final ObvaDexAD obvaDexAD, final String adInfo) {
        // A null obvaDexAD throws inside the pool task, not back in the caller, once a branch
        // reads it.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // The instanceof checks run in this order and only the first match writes. An
                // object that implements two listeners is saved only under the earlier one, and a
                // null object or one that matches none writes nothing.
                if (object instanceof ObvaDexAdNative.SplashListener) {
                    SharedHelper.put(context, "splashListenerObvaDexADPositionId", obvaDexAD.getPositionid());
                    // Empty or null strings are skipped rather than written, so an older value
                    // stays: if an earlier call stored app id "a1" and this one has none, "a1"
                    // remains.
                    if (!TextUtils.isEmpty(obvaDexAD.getAppid())) {
                        SharedHelper.put(context, "splashListenerObvaDexADAppId", obvaDexAD.getAppid());

                    }
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        SharedHelper.put(context, "splashListenerObvaDexExtraData", obvaDexAD.getExtendExtra());
                    }
                    SharedHelper.put(context, "splashListenerNewAdInfo", adInfo);

                } else if (object instanceof ObvaDexAdNative.ObvaDexNativesListener) {
                    SharedHelper.put(context, "obvaDexNativesListenerNewAdInfo", adInfo);
                    // A count of 0 is not written, so the previously stored count is kept.
                    if (obvaDexAD.getCount() != 0) {
                        SharedHelper.put(context, "obvaDexNativesListenerCount", obvaDexAD.getCount());
                    }

                    SharedHelper.put(context, "obvaDexNativesListenerPositionId", obvaDexAD.getPositionid());
                    if (!TextUtils.isEmpty(obvaDexAD.getAppid())) {
                        SharedHelper.put(context, "obvaDexNativesListenerAppId", obvaDexAD.getAppid());

                    }
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        SharedHelper.put(context, "obvaDexNativesListenerExtraData", obvaDexAD.getExtendExtra());
                    }
                } else if (object instanceof ObvaDexAdNative.ObvadexInterstitialADListener) {
                    // Interstitial keys begin with "obvadex" in lower case, while its width and
                    // height keys begin with "ObvaDex".
                    SharedHelper.put(context, "obvadexInterstitialNewAdInfo", adInfo);
                    if (!TextUtils.isEmpty(obvaDexAD.getAppid())) {
                        SharedHelper.put(context, "obvadexInterstitialAppId", obvaDexAD.getAppid());
                    }
                    SharedHelper.put(context, "obvadexInterstitialPositionId", obvaDexAD.getPositionid());
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        SharedHelper.put(context, "obvadexInterstitialExtraData", obvaDexAD.getExtendExtra());

                    }
                    // Width is saved only when non-zero, but height on the next line is always
                    // written, so a height of 0 overwrites an earlier height.
                    if (obvaDexAD.getExpressViewWidth() != 0) {
                        SharedHelper.put(context, "ObvaDexInterstitialWidth", obvaDexAD.getExpressViewWidth());
                    }
                    SharedHelper.put(context, "ObvaDexInterstitialHeight", obvaDexAD.getExpressViewHeight());
                } else if (object instanceof ObvaDexAdNative.ObvaDexBannerADListener) {
                    //bannerAd 设置广告位
                    SharedHelper.put(context, "obvaDexBannerPositionId", obvaDexAD.getPositionid());

                    if (!TextUtils.isEmpty(obvaDexAD.getAppid())) {
                        SharedHelper.put(context, "obvaDexBannerAppId", obvaDexAD.getAppid());

                    }
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        SharedHelper.put(context, "obvaDexBannerExtraData", obvaDexAD.getExtendExtra());
                    }
                    SharedHelper.put(context, "obvaDexBannerNewAdInfo", adInfo);
                    // Same width and height rule as the interstitial branch.
                    if (obvaDexAD.getExpressViewWidth() != 0) {
                        SharedHelper.put(context, "ObvaDexBannerWidth", obvaDexAD.getExpressViewWidth());
                    }
                    SharedHelper.put(context, "ObvaDexBannerHeight", obvaDexAD.getExpressViewHeight());
                } else if (object instanceof ObvaDexAdNative.ObvaDexTemplateListener) {
                    //ObvaDexTemplate 设置广告位
                    SharedHelper.put(context, "obvaDexTemplatePositionId", obvaDexAD.getPositionid());

                    if (!TextUtils.isEmpty(obvaDexAD.getAppid())) {
                        SharedHelper.put(context, "obvaDexTemplateAppId", obvaDexAD.getAppid());
                    }
                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        SharedHelper.put(context, "obvaDexTemplateExtraData", obvaDexAD.getExtendExtra());
                    }
                    if (obvaDexAD.getCount() != 0) {
                        // This key is spelled obvaDexTemplateAccount, unlike
                        // obvaDexNativesListenerCount; reading the template count needs this exact
                        // name.
                        SharedHelper.put(context, "obvaDexTemplateAccount", obvaDexAD.getCount());
                    }
                    SharedHelper.put(context, "obvaDexTemplateNewAdInfo", adInfo);
                    // Same rule again: width is skipped when 0, and height is always written.
                    if (obvaDexAD.getExpressViewWidth() != 0) {
                        SharedHelper.put(context, "ObvaDexTemplateWidth", obvaDexAD.getExpressViewWidth());
                    }
                    SharedHelper.put(context, "ObvaDexTemplateHeight", obvaDexAD.getExpressViewHeight());
                } else if (object instanceof ObvaDexAdNative.RewardVideoAdListener) {
                    //激励视频

                    SharedHelper.put(context, "rewardVideoPositionId", obvaDexAD.getPositionid());
                    // Orientation and reward amount follow the same rule: a value of 0 keeps
                    // whatever was stored before.
                    if (obvaDexAD.getRewardOrientation() != 0) {
                    SharedHelper.put(context, "rewardVideoOrientation", obvaDexAD.getRewardOrientation()); }
                    // User id and reward name are skipped when empty, so a reward request without
                    // a user id keeps any user id stored earlier.
                    if (!TextUtils.isEmpty(obvaDexAD.getUserID())) {
                        SharedHelper.put(context, "rewardVideoUserId", obvaDexAD.getUserID());
                    }
                    if (obvaDexAD.getRewardAmount() != 0) {
                        SharedHelper.put(context, "rewardVideoRewardCount", obvaDexAD.getRewardAmount());

                    }
                    if (!TextUtils.isEmpty(obvaDexAD.getRewardName())) {
                        SharedHelper.put(context, "rewardVideoRewardName", obvaDexAD.getRewardName());
                    }

                    if (!TextUtils.isEmpty(obvaDexAD.getExtendExtra())) {
                        // This key starts with a capital R, unlike the other rewardVideo keys;
                        // reads must match the exact case.
                        SharedHelper.put(context, "RewardVideoExtraData", obvaDexAD.getExtendExtra());
                    }

                    // Ad info, like the position id, is written without a check in every branch.
                    SharedHelper.put(context, "rewardVideoNewAdInfo", adInfo);
                }
            }
        });
    }
}
