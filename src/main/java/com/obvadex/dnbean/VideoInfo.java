package com.obvadex.dnbean;

import java.io.Serializable;

/**
 * The video material of an ad in AdFromInfo; no member of it is read yet.
 */
public class VideoInfo implements Serializable {
}
