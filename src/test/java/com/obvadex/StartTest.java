package com.obvadex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvadex.b.ContentService;
import com.obvadex.b.NewAdDownLoadService;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.SDKCache;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.start.ObvaDexMainSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start registers the global listeners, asks for both services and loads the SDK config.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRegistersListenersAsksForServicesAndLoadsConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ObvaDexGlobal.getInstance().isinit = false;
        SDKCache.getInstance().setValue("donewsinit", "{\"unionInfo\":{\"result\":1,\"msg\":{}}}");

        new ObvaDexMainSDK(app, "key", "secret");

        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(NewAdDownLoadService.class.getName(), first.getComponent().getClassName());
        assertEquals(ContentService.class.getName(), second.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexDispatcher.dispatcher("obvaDexWebContent", new Object[]{activity, "http://127.0.0.1/landing"});
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("http://127.0.0.1/landing", shadowOf(webView).getLastLoadedUrl());

        // The config post cannot reach the production host from here, so the cached config is
        // replayed, which marks the SDK as initialised.
        long end = System.currentTimeMillis() + 15000;
        while (!ObvaDexGlobal.getInstance().isinit && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ObvaDexGlobal.getInstance().isinit);
    }
}
