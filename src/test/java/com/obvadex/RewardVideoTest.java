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
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.start.ObvaDexMainSDK;
import com.obvadex.views.video.ShowGDTRewardVideoInformation;
import com.obvadex.views.video.ShowJiuXinRewardVideoInformation;
import com.obvadex.views.video.ShowTouTiaoRewardVideoInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reward videos through TT, GDT, OPT and JiuXin, fallback and the chain's end. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void start() throws Exception {
        HostSupport.start();
    }

    private void ask(String position) {
        calls.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(position).setAppid("demo-app").setRewardName("coin")
                .setRewardAmount(10).setUserID("user-1").setExtendExtra("x-1").setRewardOrientation(1).build();
        new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.RewardVideoAdListener.class, calls, false));
    }

    @Test
    public void eachNetworkLoadsShowsRewardsEndsAndCloses() throws Exception {
        String[][] cases = {{"reward", "tt"}, {"reward-gdt", "gdt"}, {"reward-opt", "opt"}, {"reward-jiuxin", "jx"}};
        for (String[] c : cases) {
            ask(c[0]);
            assertTrue(c[0], HostSupport.runUntil(10, () -> calls.contains("onAdShow")));
            // What the network was handed shows in its placeholder while the video plays.
            Dialog dialog = ShadowDialog.getLatestDialog();
            String shown = texts(activity.getWindow().getDecorView()) + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "");
            assertTrue(c[0], HostSupport.runUntil(10, () -> calls.contains("onAdClose")));
            assertEquals(c[0], "onAdClose", calls.get(calls.size() - 1));
            assertTrue(c[0] + calls, calls.containsAll(Arrays.asList("extendExtra [x-1]", "onAdShow", "onRewardVerify [true]", "onVideoComplete")));
            // JiuXin's SDK has no load callback to hand on.
            assertEquals(c[0], !c[1].equals("jx"), calls.contains("onRewardVideoAdLoad"));
            if (c[1].equals("tt")) {
                assertTrue(shown, shown.contains("reward: 10 coin\nuser: user-1\nextra: x-1"));
            } else if (!c[1].equals("gdt")) {
                assertTrue(shown, shown.contains("(10 coin)"));
            }
            assertTrue(c[0], HostSupport.runUntil(5, () -> !HostSupport.server.requests("/video?aid=" + c[1] + "-reward").isEmpty()));
            assertEquals("{\"event\":\"VIDEO_END\"}", HostSupport.server.requests("/video?aid=" + c[1] + "-reward").get(0).body);
        }
    }

    @Test
    public void failingEntryFallsToNextAndLastGivesError100020() throws Exception {
        ask("reward-fallback");
        assertTrue(HostSupport.runUntil(10, () -> calls.contains("onAdClose")));
        assertFalse(calls.toString(), calls.toString().contains("onError"));
        assertFalse(HostSupport.server.requests("/video?aid=jx-reward").isEmpty());
        ask("reward-none");
        assertTrue(HostSupport.runUntil(10, () -> calls.toString().contains("onError")));
        assertEquals(Arrays.asList("extendExtra [x-1]", "extendExtra [x-1]", "onError [100020, cannot get Ad]"), calls);
    }

    /** A failure before the load, here an entry without union info, is handed on once as a load error. */
    @Test
    public void setupFailureOfTtGdtAndJiuXinGoesToTheTransferOnce() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Class<? extends IEvent> type : Arrays.asList(ShowTouTiaoRewardVideoInformation.class,
                ShowGDTRewardVideoInformation.class, ShowJiuXinRewardVideoInformation.class)) {
            calls.clear();
            ObvaDexDispatcher.dispatcher(type, new Object[]{activity, new ObvaDexAD.Builder().setPositionid("x").build(),
                    Collections.singletonList(new NewAdInfo.DataBean()), HostSupport.listener(ObvaDexAdNative.RewardVideoAdListener.class, calls, false),
                    0, HostSupport.listener(DonewAdTransferInferface.class, calls, false), "reqid"});
            HostSupport.runUntil(1, () -> false);
            assertEquals(type.getSimpleName() + calls, 1, calls.stream().filter(c -> c.startsWith("onErrorRewardVideo [0, 100016, ")).count());
        }
    }

    @Test
    public void ttAndGdtLetGoOfTheApplicationWhenTheirActivityIsDestroyed() throws Exception {
        for (String position : new String[]{"reward", "reward-gdt"}) {
            ask(position);
            assertTrue(position, HostSupport.runUntil(10, () -> calls.contains("onAdClose")));
            List<Object> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
            assertEquals(position, 1, callbacks.stream().filter(c -> c instanceof ActivityLifeServer).count());
            controller.destroy();
            assertEquals(position, 0, callbacks.stream().filter(c -> c instanceof ActivityLifeServer).count());
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
