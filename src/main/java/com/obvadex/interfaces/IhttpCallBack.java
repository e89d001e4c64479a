package com.obvadex.interfaces;

/**
 * The answer to a request that AppHttpClient sent, on the main thread; objs and reqid are the ones
 * the request was sent with.
 */
public interface IhttpCallBack {
    void onSuccess(String content, int time, Object[] objs, String reqid);

    void onError(String errInfo, int errrorCode, int time, Object[] objs, String reqid);
}
