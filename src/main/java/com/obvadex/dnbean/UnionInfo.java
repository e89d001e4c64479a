/*
 * Holds third-party render data in three private fields with plain accessors. Because it is
 * Serializable, the whole object can be written with Java serialization, and renderType reads as 0
 * until it is set.
 */
package com.obvadex.dnbean;

import java.io.Serializable;

/**
 * Same fields as NewAdInfo.DataBean.UnionInfoBean, but with the getter spelled getAppid.
 */
public class UnionInfo implements Serializable {

    private int renderType;
    private String appid;
    private String positionId;

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
