/*
 * Holds one ad's data in fields with matching accessors: ids, size, text, links, tracking strings
 * for display, click and download, an image list, a video object and third-party render details.
 * No setter checks or converts its value, and each getter returns the stored reference. A caller
 * that changes the list returned by getPic therefore changes this object too. Because the class is
 * Serializable, the whole object can be written with Java serialization, but only if every
 * non-null referenced value is serializable as well.
 */
package com.obvadex.dnbean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdFromInfo implements Serializable {

    /**
     * codeid and eventid are public and also have accessors; both paths read and write the same
     * field, so a direct write is seen by the getter.
     */
    public String codeid;//开屏传值，多个传递codeid

    public String eventid;
    private String slotid;
    private String aid;
    private String mid;
    /**
     * Width and height are kept as strings, so a caller that needs pixels must parse them and
     * handle null or non-numeric text.
     */
    private String w;
    private String h;
    private String title;
    private String information;
    private String m_play;
    private String wn_url;
    private String click_url;
    /**
     * positionId is an int here, while NewAdInfo.DataBean and UnionInfoBean keep it as a String,
     * so copying between them needs a parse.
     */
    private int positionId;
    /**
     * These int fields read as 0 until they are set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int ad_master;//广告主
    private int ad_from;
    private int jump_type;
    private String spread_name;
    private String response_url;

    /**
     * The setter keeps the caller's ArrayList itself instead of a copy, so later changes to that
     * list show up here.
     */
    private ArrayList<String> pic;
    private String url;
    /**
     * Each tracking URL here is a single string, whereas ExternalApiInfo and NewAdInfo.DataBean
     * hold lists of them.
     */
    private String monitor_wn_url;
    private String monitor_cl_url;
    private String packages;
    private String description;
    private String dlUrl;

    private String adType;//广告类型

    private String adurl;//广告图地址

    private String material_type_id;//素材类型ID

    /**
     * VideoInfo must itself be Serializable; otherwise, serializing an AdFromInfo whose videoInfo
     * is non-null throws NotSerializableException.
     */
    private VideoInfo videoInfo;//视频物料(对象)

    /**
     * renderType and appId carry the same names as the fields of NewAdInfo.DataBean.UnionInfoBean
     * but are held here at top level.
     */
    private int renderType;
    private String appId;

    private String lianmengAdid;


    private String monitor_downloading_url;//监听下载中监听串
    private String monitor_downloadComplete_url;//监听下载完成监听串

    /**
     * The closeUrl accessors sit above the field's declaration, which Java allows because member
     * order inside a class does not matter.
     */
    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    private String closeUrl;

    private String deepLinkUrl;//deeplink地址

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getSlotid() {
        return slotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {

        this.aid = aid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getM_play() {
        return m_play;
    }

    public void setM_play(String m_play) {
        this.m_play = m_play;
    }

    public String getWn_url() {
        return wn_url;
    }

    public void setWn_url(String wn_url) {
        this.wn_url = wn_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getAd_master() {
        return ad_master;
    }

    public void setAd_master(int ad_master) {
        this.ad_master = ad_master;
    }

    public int getAd_from() {
        return ad_from;
    }

    public void setAd_from(int ad_from) {
        this.ad_from = ad_from;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getSpread_name() {
        return spread_name;
    }

    public void setSpread_name(String spread_name) {
        this.spread_name = spread_name;
    }

    public String getResponse_url() {
        return response_url;
    }

    public void setResponse_url(String response_url) {
        this.response_url = response_url;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMonitor_wn_url() {
        return monitor_wn_url;
    }

    public void setMonitor_wn_url(String monitor_wn_url) {
        this.monitor_wn_url = monitor_wn_url;
    }

    public String getMonitor_cl_url() {
        return monitor_cl_url;
    }

    public void setMonitor_cl_url(String monitor_cl_url) {
        this.monitor_cl_url = monitor_cl_url;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getMaterial_type_id() {
        return material_type_id;
    }

    public void setMaterial_type_id(String material_type_id) {
        this.material_type_id = material_type_id;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLianmengAdid() {
        return lianmengAdid;
    }

    public void setLianmengAdid(String lianmengAdid) {
        this.lianmengAdid = lianmengAdid;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public void setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
    }

    public String getMonitor_downloading_url() {
        return monitor_downloading_url;
    }

    public void setMonitor_downloading_url(String monitor_downloading_url) {
        this.monitor_downloading_url = monitor_downloading_url;
    }

    public String getMonitor_downloadComplete_url() {
        return monitor_downloadComplete_url;
    }

    public void setMonitor_downloadComplete_url(String monitor_downloadComplete_url) {
        this.monitor_downloadComplete_url = monitor_downloadComplete_url;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    /**
     * Prints only the fields from aid to monitor_cl_url. The id, type, image, video, render,
     * download, close and deep link fields are left out, and aid and spread_name are not quoted.
     * For example, with only aid set to 7, the output begins AdFromInfo{aid=7, mid='null', and
     * every unset int prints as 0.
     */
    @Override
    public String toString() {
        return "AdFromInfo{" +
                "aid=" + aid +
                ", mid='" + mid + '\'' +
                ", w='" + w + '\'' +
                ", h='" + h + '\'' +
                ", title='" + title + '\'' +
                ", information='" + information + '\'' +
                ", m_play='" + m_play + '\'' +
                ", wn_url='" + wn_url + '\'' +
                ", click_url='" + click_url + '\'' +
                ", positionId=" + positionId +
                ", ad_master=" + ad_master +
                ", ad_from=" + ad_from +
                ", jump_type=" + jump_type +
                ", spread_name=" + spread_name +
                ", response_url='" + response_url + '\'' +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                ", monitor_wn_url='" + monitor_wn_url + '\'' +
                ", monitor_cl_url='" + monitor_cl_url + '\'' +
                '}';
    }
}
