package com.obvadex;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.NewAdDownLoadService;
import com.obvadex.b.SDKCache;
import com.obvadex.b.ObvaDexWebViewActivity;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.start.ObvaDexMainSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A click on an own ad acts by the entry's action; its APK download is reported on install.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickActionTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private ExampleHost.HostActivity ask(String position, boolean splash) throws Exception {
        ExampleHost.HostActivity activity = Robolectric.buildActivity(ExampleHost.HostActivity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(position).setView(activity.container).build();
        calls.clear();
        if (splash) {
            new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.SplashListener.class, calls, false));
            assertTrue(HostSupport.runUntil(10, () -> calls.contains("onPresent")));
        } else {
            new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexBannerADListener.class, calls, false));
            assertTrue(HostSupport.runUntil(10, () -> calls.stream().anyMatch(c -> c.startsWith("showAd"))));
        }
        HostSupport.clickable(activity.container).performClick();
        return activity;
    }

    /** Actions 1, 3, 4 and 5; action 2 is in the download tests below. */
    @Test
    public void ownBannerClickActsByAction() throws Exception {
        Application app = HostSupport.start();
        String base = HostSupport.server.baseUrl();
        // As Android, throw for an intent no activity takes, such as the deeplink here.
        shadowOf(app).checkActivities(true);

        Intent landing = shadowOf(ask("click-landing", false)).getNextStartedActivity();
        assertEquals(ObvaDexWebViewActivity.class.getName(), landing.getComponent().getClassName());
        ObvaDexWebViewActivity page = Robolectric.buildActivity(ObvaDexWebViewActivity.class, landing).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "/landing", shadowOf(webView).getLastLoadedUrl());

        Intent deeplink = shadowOf(ask("click-deeplink", false)).getNextStartedActivity();
        assertEquals(ObvaDexWebViewActivity.class.getName(), deeplink.getComponent().getClassName());
        assertEquals(base + "/landing", deeplink.getStringExtra("obvaDexUrl"));

        // Robolectric lets any other intent through, as if an app took it.
        shadowOf(app).checkActivities(false);
        Intent opened = shadowOf(ask("click-deeplink", false)).getNextStartedActivity();
        assertEquals("obvadexdemo://open", opened.getDataString());

        Intent browser = shadowOf(ask("click-browser", false)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "/landing", browser.getDataString());

        Intent dial = shadowOf(ask("click-dial", false)).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void askedDownloadWaitsForTheDialogOnASplash() throws Exception {
        Application app = HostSupport.start();
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String button : new String[]{"tv_ad_no", "tv_ad_sure"}) {
            ask("click-download-ask", true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
            TextView title = dialog.findViewById(app.getResources().getIdentifier("tv_ad_title", "id", app.getPackageName()));
            assertTrue(title.getText().toString().contains("wifi"));
            // The splash's countdown ends while the dialog asks: it stays until a button is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertTrue(!calls.contains("onADDismissed"));
            View pressed = dialog.findViewById(app.getResources().getIdentifier(button, "id", app.getPackageName()));
            pressed.performClick();
            assertTrue(!dialog.isShowing());
            assertEquals(1, Collections.frequency(calls, "onADDismissed"));
            Intent service = shadowOf(app).peekNextStartedService();
            if (button.equals("tv_ad_no")) {
                assertNull(service);
            } else {
                assertEquals(NewAdDownLoadService.class.getName(), service.getComponent().getClassName());
            }
        }
    }

    private boolean installReported() {
        return HostSupport.server.requests("/bi").stream().anyMatch(r -> r.body.contains("installed"));
    }

    @Test
    public void downloadedApkIsReportedAndDeletedOnInstall() throws Exception {
        Application app = HostSupport.start();
        ask("click-download", false);
        assertTrue(HostSupport.runUntil(10, () -> !SDKCache.getInstance().getValue("com.obvadex.demoapp").isEmpty()));
        String[] cached = SDKCache.getInstance().getValue("com.obvadex.demoapp").split("~~~~~");
        File apk = new File(DnGlobal.path, cached[0]);
        assertTrue(apk.exists());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.obvadex.demoapp")));
        assertTrue(HostSupport.runUntil(10, () -> installReported() && !HostSupport.server.requests("/track/dl").isEmpty()));
        assertTrue(HostSupport.server.requests("/track/dl").get(0).body.contains("insComplete"));
        assertTrue(!apk.exists());
    }

    @Test
    public void packageTheSdkDidNotDownloadIsNotReported() throws Exception {
        Application app = HostSupport.start();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        assertTrue(!HostSupport.runUntil(3, () -> installReported() || !HostSupport.server.requests("/track/dl").isEmpty()));
    }
}
