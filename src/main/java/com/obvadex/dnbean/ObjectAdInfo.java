package com.obvadex.dnbean;

/**
 * A preloaded ad in PreLoadAdGlobal's pool, with the time it was stored (milliseconds).
 */
public class ObjectAdInfo {
    private final Object obj;
    private final long time;

    public ObjectAdInfo(Object obj, long time) {
        this.obj = obj;
        this.time = time;
    }

    public Object getObj() {
        return obj;
    }

    public long getTime() {
        return time;
    }
}
