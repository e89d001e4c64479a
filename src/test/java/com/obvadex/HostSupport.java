package com.obvadex;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.b.DnGlobal;
import com.obvadex.global.ObvaDexGlobal;
import com.obvadex.start.ObvaDexMainSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import adserver.StandInAdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part for tests and the example: the stand-in ad server, the SDK's start, the
 * services it asks for (started as Android would), and the main looper.
 */
public class HostSupport {
    public static StandInAdServer server;

    /** Starts the SDK as a host app does and points it at a new stand-in ad server. */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server != null) {
            server.stop();
        }
        server = new StandInAdServer();
        DnGlobal.path = new File(app.getExternalCacheDir(), "obvaDex").getAbsolutePath() + File.separator;
        new ObvaDexMainSDK(app, "key", "secret");
        ObvaDexGlobal.getInstance().BaseUrl = server.baseUrl();
        ObvaDexGlobal.getInstance().uploadBI_behavior = server.baseUrl() + StandInAdServer.BI_PATH;
        startServices();
        return app;
    }

    /** Creates and starts each service the app asked for. */
    @SuppressWarnings("unchecked")
    public static void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Lets the main looper and the network run, in steps of 20 ms of both clocks, until done holds
     * or seconds of looper time have passed; gives done's last value.
     */
    public static boolean runUntil(double seconds, BooleanSupplier done) throws Exception {
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return done.getAsBoolean();
    }

    /**
     * A host listener of the given type that adds each callback, as "name" or "name [args]", to
     * calls, and prints it when print is set.
     */
    public static <T> T listener(Class<T> type, final List<String> calls, final boolean print) {
        return listener(type, calls, print, (name, args) -> { });
    }

    /** As above; hook also gets each callback's name and arguments. */
    public static <T> T listener(Class<T> type, final List<String> calls, final boolean print,
                                 final BiConsumer<String, Object[]> hook) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            String call = method.getName() + (args == null ? "" : " " + Arrays.toString(args));
            calls.add(call);
            if (print) {
                System.out.println("  " + type.getSimpleName() + "." + call);
            }
            hook.accept(method.getName(), args);
            return null;
        }));
    }

    /** The first clickable view in view's tree, children before their parent, or null. */
    public static View clickable(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}
