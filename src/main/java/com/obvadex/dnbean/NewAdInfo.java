/*
 * Models a full ad response: an int result, a message, and ads grouped as a list of lists of
 * DataBean. Each DataBean holds one ad's links, creative size, text, tracking lists, download
 * details, an untyped video value and an optional UnionInfoBean. All three classes are
 * Serializable and keep private fields behind getters and setters that store and return references
 * as given. Because the nested classes are static, a DataBean or UnionInfoBean can be created and
 * serialized without an outer NewAdInfo.
 */
package com.obvadex.dnbean;

import java.io.Serializable;
import java.util.List;

public class NewAdInfo implements Serializable {

    /**
     * result is an int, so a response that never sets it reads as 0.
     */
    private int result;
    private String message;
    /**
     * There are two levels of lists: for data [[a, b], [c]], data.get(0).get(1) is b and
     * data.get(1).get(0) is c. Either level can be null or empty, so callers must check both
     * before indexing.
     */
    private List<List<DataBean>> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    /**
     * The given list is stored without copying, so the caller's later changes to it are visible
     * here.
     */
    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    /**
     * data prints through List.toString, which calls DataBean.toString for each element, so the
     * whole nested response appears in one string.
     */
    @Override
    public String toString() {
        return "NewAdInfo{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        private String reqid;
        private int action;
        private int ad_from;
        private String aid;
        private int creative_type;
        /**
         * h and w are ints here but Strings in AdFromInfo, so moving values between the two
         * classes needs conversion.
         */
        private int h;
        private int w;
        private String target_url;
        private String deeplink_url;
        private String dlUrl;//应用下载链接
        private int information;//素材类型值2为相关信息，素材类型2必填
        /**
         * positionId is a String here and in UnionInfoBean, but an int in AdFromInfo.
         */
        private String positionId;
        private int refresh_interval;
        private String title;//标题
        private String description;//广告描述
        /**
         * Stays null unless setUnionInfo is called.
         */
        private UnionInfoBean unionInfo;//第三方ssp平台的信息
        /**
         * Typed as Object, so whatever is set here is kept as is and callers must cast it; for
         * serialization to succeed, the stored value must itself be Serializable.
         */
        private Object video;//视频对象（如果为视频物料则不为空）
        private String download_file_name;//下载文件名，使用此名称存储文件，空则使用已有正式规则生成文件名
        private int download_tip;//下载时，是否提示
        /**
         * file_size is an int, so it cannot hold a size above 2147483647 bytes.
         */
        private int file_size;//文件大小(Byte)
        private String app_bundle;//应用包名
        private String app_ver;//应用版本号
        /**
         * Each list setter keeps the caller's list and each getter hands back that same list, so
         * changes through either reference affect this bean.
         */
        private List<String> icon_url;//广告图标地址
        private List<String> image_urls;//广告图（适用于多图）
        /**
         * imp_trackers and click_trackers are lists, so one impression or click can be reported to
         * several URLs, while video_tracker is a single string.
         */
        private List<String> imp_trackers;//广告曝光汇报地址
        private List<String> click_trackers;//广告点击汇报地址
        private String video_tracker;//视频播放完成汇报地址

        public String getReqid() {
            return reqid;
        }

        public void setReqid(String reqid) {
            this.reqid = reqid;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getAd_from() {
            return ad_from;
        }

        public void setAd_from(int ad_from) {
            this.ad_from = ad_from;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public int getCreative_type() {
            return creative_type;
        }

        public void setCreative_type(int creative_type) {
            this.creative_type = creative_type;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getDeeplink_url() {
            return deeplink_url;
        }

        public void setDeeplink_url(String deeplink_url) {
            this.deeplink_url = deeplink_url;
        }

        public String getDlUrl() {
            return dlUrl;
        }

        public void setDlUrl(String dlUrl) {
            this.dlUrl = dlUrl;
        }

        public int getInformation() {
            return information;
        }

        public void setInformation(int information) {
            this.information = information;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public int getRefresh_interval() {
            return refresh_interval;
        }

        public void setRefresh_interval(int refresh_interval) {
            this.refresh_interval = refresh_interval;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public UnionInfoBean getUnionInfo() {
            return unionInfo;
        }

        public void setUnionInfo(UnionInfoBean unionInfo) {
            this.unionInfo = unionInfo;
        }

        public Object getVideo() {
            return video;
        }

        public void setVideo(Object video) {
            this.video = video;
        }

        public String getDownload_file_name() {
            return download_file_name;
        }

        public void setDownload_file_name(String download_file_name) {
            this.download_file_name = download_file_name;
        }

        public int getDownload_tip() {
            return download_tip;
        }

        public void setDownload_tip(int download_tip) {
            this.download_tip = download_tip;
        }

        public int getFile_size() {
            return file_size;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public String getApp_bundle() {
            return app_bundle;
        }

        public void setApp_bundle(String app_bundle) {
            this.app_bundle = app_bundle;
        }

        public String getApp_ver() {
            return app_ver;
        }

        public void setApp_ver(String app_ver) {
            this.app_ver = app_ver;
        }

        public List<String> getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(List<String> icon_url) {
            this.icon_url = icon_url;
        }

        public List<String> getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(List<String> image_urls) {
            this.image_urls = image_urls;
        }

        public List<String> getImp_trackers() {
            return imp_trackers;
        }

        public void setImp_trackers(List<String> imp_trackers) {
            this.imp_trackers = imp_trackers;
        }


        public List<String> getClick_trackers() {
            return click_trackers;
        }

        public void setClick_trackers(List<String> click_trackers) {
            this.click_trackers = click_trackers;
        }


        public String getVideo_tracker() {
            return video_tracker;
        }

        public void setVideo_tracker(String video_tracker) {
            this.video_tracker = video_tracker;
        }

        /**
         * Strings are quoted except app_bundle and video_tracker. unionInfo and video print
         * through their own toString, and a null list or object prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "reqid='" + reqid + '\'' +
                    ", action=" + action +
                    ", ad_from=" + ad_from +
                    ", aid='" + aid + '\'' +
                    ", creative_type=" + creative_type +
                    ", h=" + h +
                    ", w=" + w +
                    ", target_url='" + target_url + '\'' +
                    ", deeplink_url='" + deeplink_url + '\'' +
                    ", dlUrl='" + dlUrl + '\'' +
                    ", information=" + information +
                    ", positionId='" + positionId + '\'' +
                    ", refresh_interval=" + refresh_interval +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", unionInfo=" + unionInfo +
                    ", video=" + video +
                    ", download_file_name='" + download_file_name + '\'' +
                    ", download_tip=" + download_tip +
                    ", file_size=" + file_size +
                    ", app_bundle=" + app_bundle +
                    ", app_ver='" + app_ver + '\'' +
                    ", icon_url=" + icon_url +
                    ", image_urls=" + image_urls +
                    ", imp_trackers=" + imp_trackers +
                    ", click_trackers=" + click_trackers +
                    ", video_tracker=" + video_tracker +
                    '}';
        }

        /**
         * Being static, this class needs no enclosing DataBean instance; it is attached to an ad
         * only through setUnionInfo.
         */
        public static class UnionInfoBean implements Serializable {

            private int renderType;
            private String appId;
            private String positionId;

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

            public String getPositionId() {
                return positionId;
            }

            public void setPositionId(String positionId) {
                this.positionId = positionId;
            }

            /**
             * For example, with renderType 1, appId "x" and no positionId, this prints
             * UnionInfoBean{renderType=1, appId='x', positionId='null'}.
             */
            @Override
            public String toString() {
                return "UnionInfoBean{" +
                        "renderType=" + renderType +
                        ", appId='" + appId + '\'' +
                        ", positionId='" + positionId + '\'' +
                        '}';
            }
        }
    }
}
