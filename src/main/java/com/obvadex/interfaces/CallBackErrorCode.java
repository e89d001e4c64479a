package com.obvadex.interfaces;

/**
 * 广告错误类
 * code为
 * 100010 起的权限错误码
 */
public interface CallBackErrorCode {
    /*
     * 权限错误码
     *
     * */
    public interface Permission {
        //拒绝访问位置
        public static int NO_ACCESS_FINE_LOCATION = 100010;
        //拒绝读取电话状态
        public static int NO_READ_PHONE_STATE = 100011;
        //拒绝访问完成存储
        public static int NO_WRITE_EXTERNAL_STORAGE = 100012;
    }

    /**
     * 广告错误类型码
     *
     */
    public interface AdErrorCode {
        // 空广告位
        public static int NULL_IDEOAD = 100013;
        //尚未设置广告路由
        public static int ERROR_VIDEO = 100014;
        //参数错误
        public static int ERROR_PARAMS = 100015;
        //无广告位异常
        public static int NOAD_EXCEPTION = 100016;
        //无渠道返回
        public static int NO_AD = 100017;
        //超时
        public static int TIMEOUT = 100018;
        //广告播放失败
        public static int FAIL_AD = 100019;
        //渠道初始化失败
        public static int NO_CHANNEL = 100020;
    }
}
