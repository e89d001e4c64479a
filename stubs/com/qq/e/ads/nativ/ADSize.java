// Stand-in for the GDT ad network SDK: only the members this project calls; no real ads.
package com.qq.e.ads.nativ;

/** Requested size of a template ad; a dimension may be ViewGroup.LayoutParams.WRAP_CONTENT. */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int width() {
        return width;
    }

    int height() {
        return height;
    }
}
