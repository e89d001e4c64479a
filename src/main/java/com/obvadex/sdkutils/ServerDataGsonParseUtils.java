/*
 * Turns a server JSON reply into a NewAdInfo: the top-level result and message, then a "data"
 * array of arrays of ad objects, each copied field by field into a DataBean with its nested
 * unionInfo and four string lists. Groups keep their JSON order, so the outer List mirrors the
 * outer JSON array. An ad with any missing or mistyped field is dropped from its group while the
 * rest are kept. A failure at the top level, or while fetching an ad object, ends parsing and
 * returns the object filled only up to that point.
 */
package com.obvadex.sdkutils;

import com.obvadex.dnbean.NewAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataGsonParseUtils {
    private static final String TAG = "ServerDataGsonParseUtils";

    /**
     * Never returns null. If the reply cannot be parsed or lacks "result", "message" or "data",
     * the returned object holds only the fields set before the failure. Its data list stays unset,
     * because setData runs only after every group has been read.
     */
    public static NewAdInfo parseData(String data) {
        NewAdInfo newAdInfo = new NewAdInfo();

        // Each inner list is one group of ads, in the same order as the JSON. For data [[a,b],[c]]
        // the result has two lists, of sizes 2 and 1.
        List<List<NewAdInfo.DataBean>> dataLList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int result = jsonObject.getInt("result");
            newAdInfo.setResult(result);

            String message = jsonObject.getString("message");
            newAdInfo.setMessage(message);

            JSONArray jsonArrayList = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArrayList.length(); i++) {
                // Every element of "data" must itself be an array. A plain object here throws
                // JSONException, which the outer handler catches, abandoning all groups.
                JSONArray jList = jsonArrayList.getJSONArray(i);

                List<NewAdInfo.DataBean> dataList = new ArrayList<>();

                for (int j = 0; j < jList.length(); j++) {
                    NewAdInfo.DataBean dataBean = new NewAdInfo.DataBean();
                    // This is fetched outside the inner try, so a non-object entry ends the whole
                    // parse rather than skipping one ad.
                    JSONObject jsonObject1 = jList.getJSONObject(j);
                    // Every field below is required, because getString, getInt, getJSONObject and
                    // getJSONArray throw when the key is missing or the value has the wrong type.
                    // The catch then skips this ad, since dataList.add is the try's last step.
                    // With [[a,b],[c]] and b lacking "video", the groups come out with sizes 1 and
                    // 1.
                    try {
                        String reqid = jsonObject1.getString("reqid");
                        dataBean.setReqid(reqid);
                        // getInt also coerces a numeric string, so "3" is read as 3.
                        int action = jsonObject1.getInt("action");
                        dataBean.setAction(action);

                        int ad_from = jsonObject1.getInt("ad_from");
                        dataBean.setAd_from(ad_from);

                        String aid = jsonObject1.getString("aid");
                        if (aid != null) {
                            dataBean.setAid(aid);
                        } else {
                            dataBean.setAid("");
                        }

                        int creative_type = jsonObject1.getInt("creative_type");
                        dataBean.setCreative_type(creative_type);

                        int h = jsonObject1.getInt("h");
                        dataBean.setH(h);

                        int w = jsonObject1.getInt("w");
                        dataBean.setW(w);

                        String target_url = jsonObject1.getString("target_url");
                        dataBean.setTarget_url(target_url);


                        String deeplink_url = jsonObject1.getString("deeplink_url");
                        dataBean.setDeeplink_url(deeplink_url);

                        String dlUrl = jsonObject1.getString("dlUrl");
                        dataBean.setDlUrl(dlUrl);

                        int information = jsonObject1.getInt("information");
                        dataBean.setInformation(information);

                        String positionId = jsonObject1.getString("positionId");
                        dataBean.setPositionId(positionId);

                        int refresh_interval = jsonObject1.getInt("refresh_interval");
                        dataBean.setRefresh_interval(refresh_interval);

                        String title = jsonObject1.getString("title");
                        dataBean.setTitle(title);

                        String description = jsonObject1.getString("description");
                        dataBean.setDescription(description);

                        String download_file_name = jsonObject1.getString("download_file_name");
                        dataBean.setDownload_file_name(download_file_name);

                        String app_bundler = jsonObject1.getString("app_bundle");
                        dataBean.setApp_bundle(app_bundler);

                        int download_tip = jsonObject1.getInt("download_tip");
                        dataBean.setDownload_tip(download_tip);

                        int file_size = jsonObject1.getInt("file_size");
                        dataBean.setFile_size(file_size);

                        String app_ver = jsonObject1.getString("app_ver");
                        dataBean.setApp_ver(app_ver);

                        String video = jsonObject1.getString("video");
                        dataBean.setVideo(video);

                        // unionInfo must be an object holding appId, positionId and renderType;
                        // without it the whole ad is dropped.
                        JSONObject unionInfoObject = jsonObject1.getJSONObject("unionInfo");
                        NewAdInfo.DataBean.UnionInfoBean unionInfoBean = new NewAdInfo.DataBean.UnionInfoBean();
                        unionInfoBean.setAppId(unionInfoObject.getString("appId"));
                        unionInfoBean.setPositionId(unionInfoObject.getString("positionId"));
                        unionInfoBean.setRenderType(unionInfoObject.getInt("renderType"));
                        dataBean.setUnionInfo(unionInfoBean);

                        // The cast to String fails for any non-string element, such as a number,
                        // and that ClassCastException also drops the ad through the inner catch.
                        // An empty array yields an empty list, not null.
                        JSONArray iconArray = jsonObject1.getJSONArray("icon_url");
                        List<String> iconList = new ArrayList<String>();
                        if (iconArray.length() > 0) {
                            for (int index = 0; index < iconArray.length(); index++) {
                                iconList.add((String) iconArray.get(index));
                            }
                        }
                        DNLogUtil.e(TAG, "iconList: " + iconList.toString());
                        dataBean.setIcon_url(iconList);

                        JSONArray imageUrlArray = jsonObject1.getJSONArray("image_urls");
                        List<String> imageUrlList = new ArrayList<String>();
                        if (imageUrlArray.length() > 0) {
                            for (int index = 0; index < imageUrlArray.length(); index++) {
                                imageUrlList.add((String) imageUrlArray.get(index));
                            }
                        }
                        DNLogUtil.e(TAG, "imageUrlList: " + imageUrlList.toString());
                        dataBean.setImage_urls(imageUrlList);


                        String video_tracker = jsonObject1.getString("video_tracker");
                        if (video_tracker == null && "".equals(video_tracker)) {
                            dataBean.setVideo_tracker("");
                        } else {
                            dataBean.setVideo_tracker(video_tracker);
                        }

                        JSONArray impTrackersArray = jsonObject1.getJSONArray("imp_trackers");
                        List<String> imp_trackers = new ArrayList<String>();
                        if (impTrackersArray.length() > 0) {
                            for (int index = 0; index < impTrackersArray.length(); index++) {
                                imp_trackers.add((String) impTrackersArray.get(index));
                            }
                        }

                        DNLogUtil.e(TAG, "imp_trackers: " + imp_trackers.toString());
                        dataBean.setImp_trackers(imp_trackers);


                        JSONArray clickTrackersArray = jsonObject1.getJSONArray("click_trackers");
                        List<String> click_trackers = new ArrayList<String>();
                        if (clickTrackersArray.length() > 0) {
                            for (int index = 0; index < clickTrackersArray.length(); index++) {
                                click_trackers.add((String) clickTrackersArray.get(index));
                            }
                        }
                        DNLogUtil.e(TAG, "click_trackers: " + click_trackers.toString());
                        dataBean.setClick_trackers(click_trackers);


                        // This is reached only when every field above was read.
                        dataList.add(dataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A group is added even when all its ads were dropped, which keeps group positions
                // aligned with the JSON.
                dataLList.add(dataList);
            }
            newAdInfo.setData(dataLList);

            // Logs the whole parsed object, tracker URLs included, at debug level.
            DNLogUtil.d("MainActivity", newAdInfo.toString());


        } catch (JSONException e) {
            // Covers missing keys, wrong types and malformed text at the top and group levels;
            // per-ad errors never reach here.
            e.printStackTrace();
        }

        return newAdInfo;
    }
}
