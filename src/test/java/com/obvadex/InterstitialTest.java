package com.obvadex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvadex.b.IEvent;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.start.ObvaDexMainSDK;
import com.obvadex.views.Interstitial.ShowBaiDuInterstitial;
import com.obvadex.views.Interstitial.ShowGDTInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Interstitials through GDT, TT, Baidu and OPT, refused sources, fallback and the chain's end. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    @Before
    public void start() throws Exception {
        HostSupport.start();
    }

    private void ask(String position) {
        calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(position).setAppid("demo-app")
                .setExpressViewWidth(360).setExpressViewHeight(0).build();
        new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvadexInterstitialADListener.class, calls, false));
    }

    @Test
    public void eachNetworkShowsReportsClickAndClose() throws Exception {
        String[][] cases = {{"interstitial", "gdt"}, {"interstitial-tt", "tt"}, {"interstitial-baidu", "bd"}, {"interstitial-opt", "opt"}};
        for (String[] c : cases) {
            ask(c[0]);
            assertTrue(c[0], HostSupport.runUntil(10, () -> calls.contains("onADExposure")));
            // GDT and TT show in a dialog, Baidu and OPT over the activity's content.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            List<View> clickable = new ArrayList<>();
            collect(root, clickable);
            for (View view : clickable) {
                if (!isClose(view)) {
                    view.performClick();
                }
            }
            assertTrue(c[0], HostSupport.runUntil(2, () -> calls.contains("onADClicked")));
            for (View view : clickable) {
                if (isClose(view)) {
                    view.performClick();
                }
            }
            assertTrue(c[0], HostSupport.runUntil(5, () -> calls.contains("onADClosed")));
            assertEquals(c[0], Arrays.asList("showAd", "onADExposure", "onADClicked", "onADClosed"), calls);
            assertTrue(c[0], HostSupport.runUntil(5, () -> !HostSupport.server.requests("/track/imp?aid=" + c[1] + "-interstitial").isEmpty()
                    && !HostSupport.server.requests("/track/click?aid=" + c[1] + "-interstitial").isEmpty()));
        }
    }

    @Test
    public void ownAndUnknownSourcesGetOnAdError() throws Exception {
        ask("interstitial-own");
        assertTrue(HostSupport.runUntil(5, () -> !calls.isEmpty()));
        assertEquals(Collections.singletonList("onAdError [直客插屏暂未开放]"), calls);
        ask("interstitial-unknown");
        assertTrue(HostSupport.runUntil(5, () -> !calls.isEmpty()));
        assertEquals(Collections.singletonList("onAdError [插屏来源未知:7]"), calls);
    }

    @Test
    public void failingEntryFallsToNextAndLastGivesOnAdError() throws Exception {
        ask("interstitial-fallback");
        assertTrue(HostSupport.runUntil(10, () -> calls.contains("onADExposure")));
        assertFalse(calls.toString(), calls.toString().contains("onAdError"));
        // The last entry is Baidu, whose failure is reported once, not again by its readiness check.
        ask("interstitial-none");
        assertTrue(HostSupport.runUntil(10, () -> !calls.isEmpty()));
        HostSupport.runUntil(3, () -> false);
        assertEquals(Collections.singletonList("onAdError [No Add]"), calls);
    }

    @Test
    public void entryWithoutNetworkIdsGoesToNextEntryOnce() throws Exception {
        for (Class<? extends IEvent> source : Arrays.asList(ShowGDTInterstitial.class, ShowBaiDuInterstitial.class)) {
            calls.clear();
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            ObvaDexDispatcher.dispatcher(source, new Object[]{activity, new ObvaDexAD.Builder().build(),
                    Collections.singletonList(new NewAdInfo.DataBean()), HostSupport.listener(ObvaDexAdNative.ObvadexInterstitialADListener.class, calls, false),
                    0, HostSupport.listener(DonewAdTransferInferface.class, calls, false), "reqid"});
            // Past Baidu's readiness check at 2 s.
            HostSupport.runUntil(3, () -> false);
            assertEquals(source.getSimpleName(), 1, calls.size());
            assertTrue(calls.get(0), calls.get(0).startsWith("onErrorInterstitial [0, 100016"));
        }
    }

    private static boolean isClose(View view) {
        return view instanceof TextView && Arrays.asList("X", "\u00D7").contains(((TextView) view).getText().toString());
    }

    private static void collect(View view, List<View> out) {
        if (view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
