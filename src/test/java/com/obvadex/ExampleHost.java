package com.obvadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvadex.b.ObvaDexWebViewActivity;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.start.ObvaDexAdView;
import com.obvadex.start.ObvaDexMainSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.StandInAdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host app, run by the README's start command (not part of the test run):
 * mvn -q test -Dtest=ExampleHost -Dad=splash
 * It asks for the ad kind named by -Dad (splash, native, banner, interstitial, template, reward),
 * once for each position of that kind in the stand-in server's inventory (or only -Dposition),
 * prints each listener callback, clicks the ad once it shows, and prints what the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** The host's screen: one container for the ad. */
    public static class HostActivity extends Activity {
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
        }
    }

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private boolean done;
    private boolean shown;

    @Test
    public void run() throws Exception {
        String kind = System.getProperty("ad", "splash");
        HostSupport.start();
        List<String> positions = System.getProperty("position") != null
                ? Collections.singletonList(System.getProperty("position")) : HostSupport.server.positions(kind);
        for (String position : positions) {
            System.out.println("== " + kind + " ad, position " + position);
            show(kind, position);
        }
        System.out.println("== the stand-in server received:");
        for (StandInAdServer.Request request : HostSupport.server.requests()) {
            String text = request.toString();
            System.out.println("  " + (text.length() > 160 ? text.substring(0, 160) + "..." : text));
        }
    }

    private void show(String kind, String position) throws Exception {
        final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(position).setAppid("demo-app").setView(activity.container)
                .setAdCount(1).setExpressViewWidth(360).setExpressViewHeight(0)
                .setRewardName("coin").setRewardAmount(10).setUserID("user-1").setRewardOrientation(1).build();
        calls.clear();
        done = false;
        shown = false;
        switch (kind) {
            case "splash":
                new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.SplashListener.class, calls, true,
                        (name, args) -> end(name, "onPresent", "onADDismissed", "onNoAD")));
                break;
            case "banner":
                new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexBannerADListener.class, calls, true,
                        (name, args) -> {
                            // A banner view handed over by showAd and not yet placed is put in the container.
                            if (name.equals("showAd") && ((View) args[0]).getParent() == null) {
                                activity.container.addView((View) args[0]);
                            }
                            end(name, "showAd", "onADClosed", "onAdError");
                            end(name, "onADExposure");
                        }));
                break;
            case "interstitial":
                new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvadexInterstitialADListener.class, calls, true,
                        (name, args) -> end(name, "onADExposure", "onADClosed", "onAdError")));
                break;
            case "reward":
                new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.RewardVideoAdListener.class, calls, true,
                        (name, args) -> end(name, "onAdShow", "onAdClose", "onError")));
                break;
            case "template":
                new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexTemplateListener.class, calls, true,
                        (name, args) -> {
                            if (name.equals("onADLoaded")) {
                                ObvaDexAdView view = ((List<ObvaDexAdView>) args[0]).get(0);
                                activity.container.addView(view.getView());
                                shown = true;
                            }
                            end(name, "-", "onAdClose", "onAdError");
                        }));
                break;
            case "native":
                NativeAdListener nativeAdListener = HostSupport.listener(NativeAdListener.class, calls, true);
                new ObvaDexMainSDK(activity, ad, HostSupport.listener(ObvaDexAdNative.ObvaDexNativesListener.class, calls, true,
                        (name, args) -> {
                            if (name.equals("Success")) {
                                for (ObvaDexAdNativeData data : (List<ObvaDexAdNativeData>) args[0]) {
                                    System.out.println("    ad from " + data.getAdFrom() + ": " + data.getTitle() + " / " + data.getDese() + " / " + data.getImgUrl());
                                    FrameLayout item = new FrameLayout(activity);
                                    activity.container.addView(item);
                                    data.bindView(activity, item, new FrameLayout(activity), Collections.singletonList((View) item), nativeAdListener);
                                    data.onADExposed(item);
                                    data.onADClicked(item);
                                }
                            }
                            end(name, "-", "Success", "OnFailed");
                        }));
                break;
            default:
                throw new IllegalArgumentException("unknown ad kind " + kind);
        }
        HostSupport.runUntil(5, () -> shown);
        // Some networks show their ad in a dialog over the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View target = HostSupport.clickable((dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView());
        if (shown && target != null && !kind.equals("native")) {
            System.out.println("  (host clicks " + target.getClass().getSimpleName() + ")");
            target.performClick();
        }
        dialog = ShadowDialog.getLatestDialog();
        // Only the SDK's download question holds tv_ad_title; a network's own dialog is left to it.
        TextView title = dialog != null && dialog.isShowing() ? dialog.findViewById(activity.getResources().getIdentifier("tv_ad_title", "id", activity.getPackageName())) : null;
        if (title != null) {
            System.out.println("  (the SDK asks \"" + title.getText() + "\"; the host presses its sure button)");
            dialog.findViewById(activity.getResources().getIdentifier("tv_ad_sure", "id", activity.getPackageName())).performClick();
            HostSupport.runUntil(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        }
        HostSupport.runUntil(10, () -> done);
        final Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("  (the SDK started " + started + ")");
            if (started.getComponent() != null && started.getComponent().getClassName().equals(ObvaDexWebViewActivity.class.getName())) {
                Activity page = Robolectric.buildActivity(ObvaDexWebViewActivity.class, started).setup().get();
                WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
                System.out.println("  (the landing page loads " + shadowOf(web).getLastLoadedUrl() + ")");
            } else if ("application/vnd.android.package-archive".equals(started.getType())) {
                String apk = started.getData().getPath();
                String pkg = activity.getPackageManager().getPackageArchiveInfo(apk, 0).packageName;
                System.out.println("  (the host installs " + pkg + ")");
                activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
                HostSupport.runUntil(5, () -> HostSupport.server.requests("/bi").stream().anyMatch(r -> r.body.contains("installed")));
                System.out.println("  (the SDK " + (new File(apk).exists() ? "kept" : "deleted") + " the APK)");
            }
        }
    }

    private void end(String name, String shownName, String... endNames) {
        if (name.equals(shownName)) {
            shown = true;
        }
        for (String endName : endNames) {
            if (name.equals(endName)) {
                done = true;
            }
        }
    }
}
