package com.obvadex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.start.ObvaDexAdView;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.start.ObvaDexMainSDK;
import com.obvadex.views.informations.ShowTouTiaoInforMation;
import com.obvadex.views.template.ShowTouTiaoTemplateInforMation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import adserver.StandInAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Native ads and template ads, from the host through the stand-in server and networks. */
@RunWith(RobolectricTestRunner.class)
public class NativeTemplateTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Object[] last = new Object[1];
    private final BiConsumer<String, Object[]> keep = (name, args) -> last[0] = args[0];
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        HostSupport.start();
    }

    private ObvaDexAD ad(String position) {
        calls.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        return new ObvaDexAD.Builder().setPositionid(position).setAppid("demo-app").setView(container)
                .setAdCount(1).setExpressViewWidth(360).build();
    }

    @SuppressWarnings("unchecked")
    private List<ObvaDexAdNativeData> natives(String position, boolean olderName) throws Exception {
        ObvaDexAD ad = ad(position);
        if (olderName) {
            new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexInformationListener.class, calls, false, keep));
        } else {
            new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexNativesListener.class, calls, false, keep));
        }
        HostSupport.runUntil(10, () -> !calls.isEmpty());
        HostSupport.runUntil(0.5, () -> false);
        assertEquals(1, calls.size());
        return calls.get(0).startsWith("Success") ? (List<ObvaDexAdNativeData>) last[0] : null;
    }

    @SuppressWarnings("unchecked")
    private ObvaDexAdView template(String position) throws Exception {
        ObvaDexAD ad = ad(position);
        new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexTemplateListener.class, calls, false, keep));
        HostSupport.runUntil(10, () -> !calls.isEmpty());
        assertTrue(calls.toString(), calls.get(0).startsWith("onADLoaded"));
        return ((List<ObvaDexAdView>) last[0]).get(0);
    }

    private static boolean hit(String path) {
        return !HostSupport.server.requests(path).isEmpty();
    }

    private static boolean bi(String act, String position) {
        for (StandInAdServer.Request r : HostSupport.server.requests(StandInAdServer.BI_PATH)) {
            if (r.body.contains("\"actname\":\"" + act + "\"") && r.body.contains("\"union_positionid\":\"" + position + "\"")) {
                return true;
            }
        }
        return false;
    }

    private static String text(View view) {
        StringBuilder s = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void nativeGroupsOfEverySourceAnswerAndReportTheHostsBindExposeAndClick() throws Exception {
        List<ObvaDexAdNativeData> list = natives("native", false);
        List<Integer> from = new ArrayList<>();
        List<List<String>> heard = new ArrayList<>();
        for (ObvaDexAdNativeData data : list) {
            from.add(data.getAdFrom());
            List<String> got = Collections.synchronizedList(new ArrayList<>());
            heard.add(got);
            FrameLayout item = new FrameLayout(activity);
            container.addView(item);
            data.bindView(activity, item, new FrameLayout(activity), Collections.singletonList(item),
                    HostSupport.listener(NativeAdListener.class, got, false));
            data.onADExposed(item);
            data.onADClicked(item);
            item.performClick();
        }
        assertEquals(Arrays.asList(0, 1, 3, 5), from.stream().sorted().collect(Collectors.toList()));
        String[] positions = {"own-native", "gdt-native", "tt-native", "bd-native"};
        assertTrue(HostSupport.runUntil(10, () -> Arrays.stream(positions).allMatch(p ->
                hit("/track/imp?aid=" + p) && hit("/track/click?aid=" + p))
                && bi("rads", "tt-native") && bi("exads", "tt-native") && bi("ckads", "tt-native")));
        assertEquals(Arrays.asList("onADExposed", "onADClicked"), heard.get(from.indexOf(0)));
        assertTrue(heard.get(from.indexOf(5)).containsAll(Arrays.asList("onADExposed", "onADClicked")));
    }

    /** The GDT ad wraps the host's container where it stood, with its margins and weight. */
    @Test
    public void gdtNativeBindKeepsTheContainersPlaceAndLayout() throws Exception {
        ObvaDexAdNativeData gdt = natives("native", false).stream().filter(d -> d.getAdFrom() == 5).findFirst().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        container.addView(column);
        FrameLayout item = new FrameLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        params.topMargin = 8;
        column.addView(item, params);
        column.addView(new TextView(activity));
        gdt.bindView(activity, item, new FrameLayout(activity), Collections.singletonList(item),
                HostSupport.listener(NativeAdListener.class, new ArrayList<>(), false));
        assertTrue(column.getChildAt(0) == item.getParent());
        LinearLayout.LayoutParams wrapper = (LinearLayout.LayoutParams) column.getChildAt(0).getLayoutParams();
        assertEquals(8, wrapper.topMargin);
        assertEquals(1, wrapper.weight, 0);
    }

    @Test
    public void nativeFailedGroupIsLeftOutBesideOneThatSucceeds() throws Exception {
        List<ObvaDexAdNativeData> list = natives("native-one-fails", true);
        assertEquals(1, list.size());
        assertEquals(0, list.get(0).getAdFrom());

        assertNull(natives("native-none", true));
        assertEquals("OnFailed [is not ad]", calls.get(0));
    }

    /** A group of entries from the given sources, each with the union position id. */
    private static List<NewAdInfo.DataBean> group(String positionId, int... froms) {
        List<NewAdInfo.DataBean> group = new ArrayList<>();
        for (int from : froms) {
            NewAdInfo.DataBean bean = new NewAdInfo.DataBean();
            bean.setAd_from(from);
            bean.setUnionInfo(new NewAdInfo.DataBean.UnionInfoBean());
            bean.getUnionInfo().setPositionId(positionId);
            group.add(bean);
        }
        return group;
    }

    /** The stand-in TT fails only an empty code id, which the class refuses before loading. */
    @Test
    public void ttNativeThatTheNetworkFailsFallsToTheNextEntryOfItsGroup() throws Exception {
        DonewAdTransferInferface transfer = HostSupport.listener(DonewAdTransferInferface.class, calls, false, keep);
        ObvaDexAD ad = ad("x");
        ShowTouTiaoInforMation tt = new ShowTouTiaoInforMation();
        tt.excute("", new Object[]{activity, ad, group("tt-native", 3, 0), transfer, 0,
                HostSupport.listener(ObvaDexAdNative.ObvaDexNativesListener.class, calls, false), "reqid"});
        HostSupport.runUntil(5, () -> !calls.isEmpty());
        tt.new MyFeedAdListener(activity, "tt-native").onError(-1, "no fill");
        HostSupport.runUntil(5, () -> calls.size() > 1);
        assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("onScuccess"));
        assertEquals(0, ((ObvaDexAdNativeData) last[0]).getAdFrom());

        // A null list from the network fails the entry the same way.
        calls.clear();
        tt.new MyFeedAdListener(activity, "tt-native").onFeedAdLoad(null);
        HostSupport.runUntil(5, () -> !calls.isEmpty());
        assertTrue(calls.toString(), calls.get(0).startsWith("onScuccess"));
        assertEquals(0, ((ObvaDexAdNativeData) last[0]).getAdFrom());
    }

    @Test
    public void ttTemplateAnsweredWithANullListFailsItsEntry() throws Exception {
        ObvaDexAD ad = ad("x");
        new ShowTouTiaoTemplateInforMation().excute("", new Object[]{activity, ad, group("no-fill", 3),
                HostSupport.listener(DonewAdTransferInferface.class, calls, false), 0,
                HostSupport.listener(ObvaDexAdNative.ObvaDexTemplateListener.class, calls, false), "reqid"});
        assertTrue(HostSupport.runUntil(5, () -> !calls.isEmpty()));
        assertEquals("onErrorTemplate [0, ad is null, reqid]", calls.get(0));
    }

    @Test
    public void templateOfGdtAndTtShowsTheRenderedViewAndCloses() throws Exception {
        for (String[] c : new String[][]{{"template", "GDT ad ", "gdt-template"}, {"template-tt", "TT ad ", "tt-template"}}) {
            ObvaDexAdView ad = template(c[0]);
            View view = ad.getView();
            assertTrue(text(view), text(view).contains(c[1] + c[2]));
            container.addView(view);
            assertTrue(HostSupport.runUntil(5, () -> hit("/track/imp?aid=" + c[2])));
            HostSupport.clickable(view).performClick();
            assertTrue(HostSupport.runUntil(5, () -> calls.size() == 2));
            assertTrue(calls.get(1).startsWith("onAdClose"));
            assertTrue(last[0] == ad);
        }
    }

    @Test
    public void templateOfGdtAndTtLetsGoOfTheApplicationWhenItsActivityIsDestroyed() throws Exception {
        for (String position : new String[]{"template", "template-tt"}) {
            ObvaDexAdView ad = template(position);
            List<Object> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
            assertTrue(position, callbacks.contains(ad));
            controller.destroy();
            assertFalse(position, callbacks.contains(ad));
        }
    }

    @Test
    public void templateFallsDownTheGroupThenErrsAndRefusesOwnAndBaidu() throws Exception {
        assertTrue(text(template("template-fallback").getView()).contains("TT ad tt-template"));
        for (String position : new String[]{"template-none", "template-own", "template-baidu"}) {
            ObvaDexAD ad = ad(position);
            new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexTemplateListener.class, calls, false));
            HostSupport.runUntil(10, () -> !calls.isEmpty());
            HostSupport.runUntil(0.5, () -> false);
            assertEquals(position, 1, calls.size());
            assertTrue(position, calls.get(0).startsWith("onAdError"));
        }
    }
}
