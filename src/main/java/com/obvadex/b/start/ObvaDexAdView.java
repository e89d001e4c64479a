package com.obvadex.b.start;

import android.view.View;

/**
 * A template ad as the host gets it in ObvaDexTemplateListener.onADLoaded.
 */
public interface ObvaDexAdView {
    View getView();

    void render();
}
