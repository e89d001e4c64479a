// Stand-in for the Baidu ad network SDK: only the members this project calls; no real ads.
package com.baidu.mobad.feeds;

/** Reason a feed request failed; the project only reads name(). */
public enum NativeErrorCode {
    /** The request carried no usable place id. */
    CONFIG_ERROR
}
