package com.obvadex.b;

import android.app.Activity;
import android.os.Bundle;

/**
 * The landing page of own ads: ObvaDexWebView fills it with a WebView on the "obvaDexUrl" extra.
 */
public class ObvaDexWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObvaDexDispatcher.dispatcher("obvaDexWebContent", new Object[]{this, getIntent().getStringExtra("obvaDexUrl")});
    }
}
