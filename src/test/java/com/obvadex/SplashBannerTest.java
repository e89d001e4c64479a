package com.obvadex;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvadex.b.IEvent;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.base.ObvaDexBack;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.start.ObvaDexMainSDK;
import com.obvadex.views.banner.ShowGDTBanner;
import com.obvadex.views.banner.ShowTouTiaoBanner;
import com.obvadex.views.splash.ShowBaiDuSplash;
import com.obvadex.views.splash.ShowObvaDexAdSplash;
import com.obvadex.views.splash.SplashObvaDexView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash and banner, as a host asks for them: the server's answer, the source's view in the
 * host's container, click and close, trackers and BI, and the fallback through the group.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashBannerTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private FrameLayout container;
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        HostSupport.start();
    }

    private void splash(String position) {
        new ObvaDexMainSDK(activity(), ad(position), HostSupport.listener(ObvaDexAdNative.SplashListener.class, calls, false));
    }

    /** Asks for a banner; like a host, adds the view that showAd hands over when it has no parent. */
    private void banner(String position) {
        new ObvaDexMainSDK(activity(), ad(position), HostSupport.listener(ObvaDexAdNative.ObvaDexBannerADListener.class, calls, false,
                (name, args) -> {
                    if (name.equals("showAd") && ((View) args[0]).getParent() == null) {
                        container.addView((View) args[0]);
                    }
                }));
    }

    /**
     * Hands one entry to a source's class as the SDK does, with the host's listener of type and a
     * transfer interface that both add their calls to calls.
     */
    private <T> void dispatch(Activity activity, Class<? extends IEvent> source, Class<T> type, NewAdInfo.DataBean entry) {
        ObvaDexDispatcher.dispatcher(source, new Object[]{activity, ad("direct"), Collections.singletonList(entry),
                HostSupport.listener(type, calls, false), 0, HostSupport.listener(DonewAdTransferInferface.class, calls, false), "reqid"});
    }

    /** An entry with these image addresses and nothing else, no network's ids either. */
    private static NewAdInfo.DataBean entry(String... imageUrls) {
        NewAdInfo.DataBean entry = new NewAdInfo.DataBean();
        entry.setImage_urls(Arrays.asList(imageUrls));
        return entry;
    }

    private Activity activity() {
        calls.clear();
        host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        return activity;
    }

    private ObvaDexAD ad(String position) {
        return new ObvaDexAD.Builder().setPositionid(position).setView(container).setExpressViewWidth(360).build();
    }

    private boolean waitFor(String call) throws Exception {
        return HostSupport.runUntil(10, () -> has(call));
    }

    private boolean has(String call) {
        synchronized (calls) {
            return calls.stream().anyMatch(c -> c.startsWith(call));
        }
    }

    /** The first view, parents before children, that matches. */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean got(String path) {
        return !HostSupport.server.requests(path).isEmpty();
    }

    private boolean gotBI(String actname, String unionId) {
        return HostSupport.server.requests("/bi").stream().anyMatch(r -> r.body.contains("\"actname\":\"" + actname + "\"")
                && r.body.contains("\"union_positionid\":\"" + unionId + "\""));
    }

    @Test
    public void ownGifSplashIsDownloadedShownClickedAndDismissed() throws Exception {
        splash("splash-gif");
        assertTrue(waitFor("onPresent"));
        GifImageView image = (GifImageView) find(container, v -> v instanceof GifImageView);
        assertTrue(image.getBackground() instanceof GifDrawable);
        assertTrue(got("/files/ad.gif"));
        image.performClick();
        assertTrue(waitFor("onADDismissed"));
        assertTrue(has("onClicked"));
        assertTrue(HostSupport.runUntil(5, () -> got("/track/imp?aid=own-gif") && got("/track/click?aid=own-gif")
                && gotBI("rads", "own-gif") && gotBI("ckads", "own-gif")));
    }

    @Test
    public void ownSplashEndsWhenItsImageCannotBeShown() throws Exception {
        String base = HostSupport.server.baseUrl();
        // A GIF that cannot be downloaded.
        dispatch(activity(), ShowObvaDexAdSplash.class, ObvaDexAdNative.SplashListener.class, entry(base + "/files/none.gif"));
        assertTrue(waitFor("onADDismissed"));
        assertFalse(has("onPresent"));
        // No image at all: the view ends the splash, and the SDK goes to the next entry.
        new SplashObvaDexView(activity(), entry(), container, null).setOnSuccess(HostSupport.listener(ObvaDexBack.class, calls, false));
        assertTrue(waitFor("onSuccess"));
        dispatch(activity(), ShowObvaDexAdSplash.class, ObvaDexAdNative.SplashListener.class, entry());
        assertTrue(waitFor("onErrorSplash"));
        // A picture whose address only holds the letters gif is shown as a picture.
        dispatch(activity(), ShowObvaDexAdSplash.class, ObvaDexAdNative.SplashListener.class, entry(base + "/files/ad.png?from=gifts"));
        assertTrue(waitFor("onPresent"));
        assertFalse(find(container, v -> v instanceof GifImageView).getBackground() instanceof GifDrawable);
    }

    @Test
    public void networkSplashesShowClickAndDismiss() throws Exception {
        for (String id : new String[]{"gdt", "tt", "baidu", "opt", "jiuxin"}) {
            splash("splash-" + id);
            assertTrue(id, waitFor("onPresent"));
            find(container, View::isClickable).performClick();
            assertTrue(id, waitFor("onADDismissed"));
            assertEquals(id, "[onPresent, onClicked, onADDismissed]", calls.subList(calls.indexOf("onPresent"), calls.size()).toString());
            String unionId = id.equals("baidu") ? "bd" : id.equals("jiuxin") ? "jx" : id;
            assertTrue(id, HostSupport.runUntil(5, () -> got("/track/imp?aid=" + unionId + "-splash")
                    && got("/track/click?aid=" + unionId + "-splash") && gotBI("ckads", unionId + "-splash")));
        }
    }

    @Test
    public void splashFallsToNextEntryThenReportsNoAd() throws Exception {
        splash("splash-fallback");
        assertTrue(waitFor("onPresent"));
        assertTrue(gotBI("rade", ""));
        assertTrue(HostSupport.runUntil(5, () -> got("/track/imp?aid=tt-splash")));

        splash("splash-none");
        assertTrue(waitFor("onNoAD"));
        assertFalse(has("onPresent"));
    }

    @Test
    public void entryWithoutNetworkIdsGoesToNextEntry() throws Exception {
        dispatch(activity(), ShowBaiDuSplash.class, ObvaDexAdNative.SplashListener.class, entry());
        assertTrue(waitFor("onErrorSplash [0, 100016"));
        dispatch(activity(), ShowGDTBanner.class, ObvaDexAdNative.ObvaDexBannerADListener.class, entry());
        assertTrue(waitFor("onErrorBanner [0, 100016"));
    }

    @Test
    public void ttBannerThatArrivesAfterItsActivityIsDestroyedIsNotShown() throws Exception {
        NewAdInfo.DataBean entry = entry();
        entry.setUnionInfo(new NewAdInfo.DataBean.UnionInfoBean());
        entry.getUnionInfo().setPositionId("tt-banner");
        Activity activity = activity();
        shadowOf(Looper.getMainLooper()).idle();
        dispatch(activity, ShowTouTiaoBanner.class, ObvaDexAdNative.ObvaDexBannerADListener.class, entry);
        // The banner's setup asks TT for the ad; the host leaves before TT answers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        host.pause().stop().destroy();
        HostSupport.runUntil(1, () -> false);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void ownBannerIsShownClickedAndClosed() throws Exception {
        banner("banner");
        assertTrue(waitFor("showAd"));
        View banner = container.getChildAt(0);
        int adId = banner.getResources().getIdentifier("iv_donew_banner_ad", "id", "com.obvadex");
        int closeId = banner.getResources().getIdentifier("iv_ad_banner_close", "id", "com.obvadex");
        android.widget.ImageView image = banner.findViewById(adId);
        assertTrue(HostSupport.runUntil(10, () -> image.getDrawable() != null));
        image.performClick();
        assertTrue(waitFor("onADClicked"));
        banner.findViewById(closeId).performClick();
        assertTrue(waitFor("onADClosed"));
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(HostSupport.runUntil(5, () -> got("/track/imp?aid=own-banner") && got("/track/click?aid=own-banner")
                && gotBI("exads", "own-banner") && gotBI("ckads", "own-banner")));
    }

    @Test
    public void networkBannersShowClickAndClose() throws Exception {
        for (String id : new String[]{"gdt", "tt", "bd"}) {
            banner("banner-" + (id.equals("bd") ? "baidu" : id));
            assertTrue(id, waitFor("onADExposure"));
            find(container, View::isClickable).performClick();
            assertTrue(id, waitFor("onADClicked"));
            find(container, v -> v.isClickable() && v instanceof TextView && ((TextView) v).length() == 1).performClick();
            assertTrue(id, waitFor("onADClosed"));
            assertTrue(id, HostSupport.runUntil(5, () -> got("/track/imp?aid=" + id + "-banner")
                    && got("/track/click?aid=" + id + "-banner") && gotBI("exads", id + "-banner")));
        }
    }

    @Test
    public void bannerFallsToNextEntryThenReportsError() throws Exception {
        banner("banner-fallback");
        assertTrue(waitFor("onADExposure"));
        assertTrue(HostSupport.runUntil(5, () -> got("/track/imp?aid=gdt-banner")));

        banner("banner-none");
        assertTrue(waitFor("onAdError"));
        assertFalse(has("onADExposure"));
    }
}
