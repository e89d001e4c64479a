package com.obvadex.views;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvadex.b.IEvent;

/**
 * Puts a WebView that loads the landing page into the activity; data is {activity, url}.
 */
public class ObvaDexWebView implements IEvent {
    @Override
    public void excute(String eventType, Object data) {
        Object[] objs = (Object[]) data;
        Activity activity = (Activity) objs[0];
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl((String) objs[1]);
        activity.setContentView(webView);
    }
}
