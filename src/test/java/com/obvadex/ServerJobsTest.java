package com.obvadex;

import android.app.Application;

import com.obvadex.b.DnGlobal;
import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.SDKCache;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.sdkutils.ServerDataGsonParseUtils;
import com.obvadex.sdkutils.SharedHelper;
import com.obvadex.server.DnRetryReportFailBIServer;
import com.obvadex.server.DnUpLoadInstallBI_Server;
import com.obvadex.server.DoNewUpLoadStatusServer;
import com.obvadex.server.ObvaDexInit_Server;
import com.obvadex.start.ObvaDexMainSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.StandInAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Event reports, offline replay and the SDK config, through the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private static String[] biFiles() {
        String[] names = new File(DnGlobal.path + "obvaDexBI").list();
        return names == null ? new String[0] : names;
    }

    /** The last BI body the server got for the event, or an empty object. */
    private static JSONObject lastBi(String actname) {
        JSONObject last = new JSONObject();
        for (StandInAdServer.Request request : HostSupport.server.requests(StandInAdServer.BI_PATH)) {
            try {
                JSONObject body = new JSONObject(request.body);
                if (body.getJSONArray("action").getJSONObject(0).getString("actname").equals(actname)) {
                    last = body;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    @Test
    public void biBodiesThatFailAreKeptAndResent() throws Exception {
        Application app = HostSupport.start();
        HostSupport.server.failReports = true;
        for (int i = 0; i < 6; i++) {
            ObvaDexDispatcher.dispatcher(DnUpLoadInstallBI_Server.class, new Object[]{app, "installed", "com.example.p" + i, "req" + i});
        }
        assertTrue(HostSupport.runUntil(10, () -> biFiles().length == 6));

        HostSupport.server.failReports = false;
        ObvaDexDispatcher.dispatcher(DnRetryReportFailBIServer.class, new Object[]{app, "key", "secret"});
        assertTrue(HostSupport.runUntil(10, () -> biFiles().length == 1));
        assertEquals(6 + 5, HostSupport.server.requests(StandInAdServer.BI_PATH).size());
        ObvaDexDispatcher.dispatcher(DnRetryReportFailBIServer.class, new Object[]{app, "key", "secret"});
        assertTrue(HostSupport.runUntil(10, () -> biFiles().length == 0));
    }

    @Test
    public void aBodyThatFailsTwiceIsKeptOnce() throws Exception {
        HostSupport.start();
        Object[] body = new Object[]{"{\"action\":[]}"};
        new DnUpLoadInstallBI_Server().onError("down", 500, 1, body, "");
        new DnUpLoadInstallBI_Server().onError("down", 500, 1, body, "");
        assertEquals(1, biFiles().length);
    }

    @Test
    public void aTrackerRetryStopsAfterItsCount() throws Exception {
        HostSupport.start();
        HostSupport.server.failReports = true;
        ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, HostSupport.server.baseUrl() + "/track/imp?aid=x");
        HostSupport.runUntil(20, () -> false);
        assertEquals(3, HostSupport.server.requests("/track/imp").size());
    }

    @Test
    public void aFailedAdRequestReplaysTheLastAnswerOfItsKind() throws Exception {
        Application app = HostSupport.start();
        ExampleHost.HostActivity activity = Robolectric.buildActivity(ExampleHost.HostActivity.class).setup().get();
        List<String> unsaved = Collections.synchronizedList(new ArrayList<>());
        new ObvaDexMainSDK(activity, new ObvaDexAD.Builder().setPositionid("offline").setView(activity.container).build(),
                HostSupport.listener(ObvaDexAdNative.ObvaDexBannerADListener.class, unsaved, false));
        assertTrue(HostSupport.runUntil(5, () -> unsaved.stream().anyMatch(call -> call.startsWith("onAdError"))
                && lastBi("radfe").optString("positionid").equals("offline")));

        List<String> first = Collections.synchronizedList(new ArrayList<>());
        new ObvaDexMainSDK(activity, new ObvaDexAD.Builder().setPositionid("banner-gdt").setView(activity.container)
                .setExpressViewWidth(300).build(),
                HostSupport.listener(ObvaDexAdNative.ObvaDexBannerADListener.class, first, false));
        assertTrue(HostSupport.runUntil(5, () -> first.contains("onADExposure")
                && !SharedHelper.get(app, "obvaDexBannerNewAdInfo", "").isEmpty()));

        List<String> replayed = Collections.synchronizedList(new ArrayList<>());
        new ObvaDexMainSDK(activity, new ObvaDexAD.Builder().setPositionid("offline").setView(activity.container).build(),
                HostSupport.listener(ObvaDexAdNative.ObvaDexBannerADListener.class, replayed, false));
        assertTrue(HostSupport.runUntil(5, () -> replayed.contains("onADExposure")));
        JSONObject replay = lastBi("radfs");
        assertEquals("banner-gdt", replay.getString("positionid"));
        assertEquals(300, replay.getDouble("express_width"), 0);
    }

    @Test
    public void aReplayedInterstitialKeepsItsExtra() throws Exception {
        Application app = HostSupport.start();
        ExampleHost.HostActivity activity = Robolectric.buildActivity(ExampleHost.HostActivity.class).setup().get();
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        ObvaDexAdNative.ObvadexInterstitialADListener listener =
                HostSupport.listener(ObvaDexAdNative.ObvadexInterstitialADListener.class, calls, false);
        new ObvaDexMainSDK(activity, new ObvaDexAD.Builder().setPositionid("interstitial").setExtendExtra("extra-1").build(), listener);
        assertTrue(HostSupport.runUntil(5, () -> !SharedHelper.get(app, "obvadexInterstitialNewAdInfo", "").isEmpty()));

        new ObvaDexMainSDK(activity, new ObvaDexAD.Builder().setPositionid("offline").build(), listener);
        assertTrue(HostSupport.runUntil(5, () -> HostSupport.server.requests(StandInAdServer.AD_PATH).size() == 2
                && lastBi("radfs").optString("positionid").equals("interstitial")));
        assertEquals("extra-1", lastBi("radfs").getString("extend_extra"));
    }

    @Test
    public void theConfigIsCachedAndReplayedWhenThePostFails() throws Exception {
        Application app = HostSupport.start();
        ObvaDexDispatcher.dispatcher(ObvaDexInit_Server.class, new Object[]{app, "key", "secret"});
        assertTrue(HostSupport.runUntil(5, () -> SDKCache.getInstance().getValue("donewsinit").contains("unionInfo")));
        assertEquals(StandInAdServer.CONFIG_PATH, HostSupport.server.requests(StandInAdServer.CONFIG_PATH).get(0).path.split("\\?")[0]);

        HostSupport.server.stop();
        ObvaDexGlobal.getInstance().isinit = false;
        ObvaDexDispatcher.dispatcher(ObvaDexInit_Server.class, new Object[]{app, "key", "secret"});
        assertTrue(HostSupport.runUntil(5, () -> ObvaDexGlobal.getInstance().isinit));
    }

    @Test
    public void theParserDropsAnItemWithAMissingKeyAndKeepsVideoApart() throws Exception {
        HostSupport.start();
        String item = "{\"reqid\":\"r\",\"action\":1,\"ad_from\":0,\"aid\":\"a\",\"creative_type\":1,\"h\":1,\"w\":1,"
                + "\"target_url\":\"t\",\"deeplink_url\":\"\",\"dlUrl\":\"\",\"information\":1,\"positionId\":\"p\","
                + "\"refresh_interval\":0,\"title\":\"T\",\"description\":\"D\",\"download_file_name\":\"\",\"app_bundle\":\"com.example.app\","
                + "\"download_tip\":0,\"file_size\":1,\"app_ver\":\"2.0\",\"video\":\"v.mp4\",\"unionInfo\":{\"appId\":\"x\","
                + "\"positionId\":\"y\",\"renderType\":1},\"icon_url\":[],\"image_urls\":[\"i\"],\"video_tracker\":\"\","
                + "\"imp_trackers\":[],\"click_trackers\":[]}";
        String noTitle = item.replace("\"title\":\"T\",", "");
        NewAdInfo info = ServerDataGsonParseUtils.parseData("{\"result\":1,\"message\":\"ok\",\"data\":[[" + noTitle + "," + item + "]]}");
        assertEquals(1, info.getData().get(0).size());
        assertEquals("2.0", info.getData().get(0).get(0).getApp_ver());
        assertEquals("v.mp4", info.getData().get(0).get(0).getVideo());
        assertEquals("com.example.app", info.getData().get(0).get(0).getApp_bundle());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }
}
