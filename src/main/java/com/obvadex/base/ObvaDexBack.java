package com.obvadex.base;

public interface ObvaDexBack {
    void onSuccess(String adId, String data);

    void onPresent();
}
