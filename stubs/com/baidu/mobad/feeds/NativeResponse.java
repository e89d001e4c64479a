// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed ad. All data is derived from the place id of the request; URLs point at the reserved
 * ".invalid" domain so nothing is ever fetched. recordImpression and handleClick only count calls
 * (the feed loader has no click or impression callback).
 */
public final class NativeResponse {

    private final String placeId;
    private int impressions;
    private int clicks;

    NativeResponse(String placeId) {
        this.placeId = placeId;
    }

    public String getTitle() {
        return "Baidu ad " + placeId;
    }

    public String getDesc() {
        return "Baidu ad description " + placeId;
    }

    public String getImageUrl() {
        return "https://baidu-ad.invalid/" + placeId + "/image.png";
    }

    public String getIconUrl() {
        return "https://baidu-ad.invalid/" + placeId + "/icon.png";
    }

    public List<String> getMultiPicUrls() {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            urls.add("https://baidu-ad.invalid/" + placeId + "/image" + i + ".png");
        }
        return urls;
    }

    public boolean isDownloadApp() {
        return false;
    }

    public void recordImpression(View view) {
        impressions++;
    }

    public void handleClick(View view) {
        clicks++;
    }
}
