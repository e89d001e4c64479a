package com.obvadex.b.main.info;

import android.view.ViewGroup;

/**
 * One ad request as the host describes it: the position, the app, the container, the count, the
 * sizes of template ads and the reward of a reward video. Built through its Builder.
 */
public class ObvaDexAD {
    private String positionid = "";
    private String appid = "";
    private ViewGroup view;
    private String extendExtra = "";
    private int count = 1;
    private float expressViewWidth;
    private float expressViewHeight;
    private int rewardOrientation;
    private String userID = "";
    private int rewardAmount;
    private String rewardName = "";

    public String getPositionid() {
        return positionid;
    }

    public String getAppid() {
        return appid;
    }

    public ViewGroup getView() {
        return view;
    }

    public String getExtendExtra() {
        return extendExtra;
    }

    public int getCount() {
        return count;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getRewardOrientation() {
        return rewardOrientation;
    }

    public String getUserID() {
        return userID;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public static class Builder {
        private final ObvaDexAD ad = new ObvaDexAD();

        public Builder setPositionid(String positionid) {
            ad.positionid = positionid;
            return this;
        }

        public Builder setAppid(String appid) {
            ad.appid = appid;
            return this;
        }

        public Builder setView(ViewGroup view) {
            ad.view = view;
            return this;
        }

        public Builder setExtendExtra(String extendExtra) {
            ad.extendExtra = extendExtra;
            return this;
        }

        public Builder setAdCount(int count) {
            ad.count = count;
            return this;
        }

        public Builder setExpressViewWidth(float expressViewWidth) {
            ad.expressViewWidth = expressViewWidth;
            return this;
        }

        public Builder setExpressViewHeight(float expressViewHeight) {
            ad.expressViewHeight = expressViewHeight;
            return this;
        }

        public Builder setRewardOrientation(int rewardOrientation) {
            ad.rewardOrientation = rewardOrientation;
            return this;
        }

        public Builder setUserID(String userID) {
            ad.userID = userID;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            ad.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            ad.rewardName = rewardName;
            return this;
        }

        public ObvaDexAD build() {
            return ad;
        }
    }
}
