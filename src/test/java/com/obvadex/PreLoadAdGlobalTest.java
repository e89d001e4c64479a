package com.obvadex;

import android.content.Context;

import com.obvadex.dnbean.ObjectAdInfo;
import com.obvadex.global.PreLoadAdGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The preload pool asks the host to fill it, tells the waiting listeners, hands the ads out
 * and skips ads stored more than 30 minutes ago.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLoadAdGlobalTest {

    /** Waits up to 5 s until calls holds call the given number of times, and no more. */
    private static boolean waitFor(List<String> calls, String call, int times) throws InterruptedException {
        for (int i = 0; i < 200 && Collections.frequency(calls, call) < times; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        return Collections.frequency(calls, call) == times;
    }

    /** A host listener that fills the pool with ads once it is asked to. */
    private static PreLoadAdGlobal.PreAdListener filler(final List<String> calls, final ObjectAdInfo... ads) {
        return new PreLoadAdGlobal.PreAdListener() {
            @Override
            public void onSuccess() {
                calls.add("onSuccess");
            }

            @Override
            public void onPoolEmpny(Context context, String codeId) {
                if (!calls.contains("onPoolEmpny")) {
                    calls.add("onPoolEmpny");
                    PreLoadAdGlobal.getInstance().aiginAd(codeId);
                    PreLoadAdGlobal.getInstance().fillAd(new LinkedList<>(Arrays.asList(ads)), codeId);
                }
            }

            @Override
            public void onError(String codeId) {
                calls.add("onError");
            }
        };
    }

    @Test
    public void thePoolIsFilledAndHandsOutItsAdsSkippingStaleOnes() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        long now = System.currentTimeMillis();
        PreLoadAdGlobal pool = PreLoadAdGlobal.getInstance();
        pool.setPreAdListener(filler(calls, new ObjectAdInfo("stale", now - 31 * 60 * 1000), new ObjectAdInfo("fresh", now)),
                RuntimeEnvironment.getApplication(), "code-fill");
        assertTrue(waitFor(calls, "onSuccess", 1));
        assertEquals("fresh", pool.getAd("code-fill"));
    }

    @Test
    public void everyWaitingListenerIsServedAndALaterOneToo() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        long now = System.currentTimeMillis();
        PreLoadAdGlobal pool = PreLoadAdGlobal.getInstance();
        pool.setPreAdListener(filler(calls, new ObjectAdInfo("a1", now), new ObjectAdInfo("a2", now), new ObjectAdInfo("a3", now)),
                RuntimeEnvironment.getApplication(), "code-many");
        pool.setPreAdListener(filler(calls), RuntimeEnvironment.getApplication(), "code-many");
        assertTrue(waitFor(calls, "onSuccess", 2));

        // Three ads cached: the loop waits, and a new listener wakes it.
        List<String> later = Collections.synchronizedList(new ArrayList<>());
        pool.setPreAdListener(filler(later), RuntimeEnvironment.getApplication(), "code-many");
        assertTrue(waitFor(later, "onSuccess", 1));
        assertEquals("a1", pool.getAd("code-many"));
        assertEquals("a2", pool.getAd("code-many"));

        // One ad cached: it stays for the new listener.
        List<String> last = Collections.synchronizedList(new ArrayList<>());
        pool.setPreAdListener(filler(last), RuntimeEnvironment.getApplication(), "code-many");
        assertTrue(waitFor(last, "onSuccess", 1));
        assertEquals("a3", pool.getAd("code-many"));
    }

    @Test
    public void aFailedLoadTellsTheWaitingListeners() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        PreLoadAdGlobal pool = PreLoadAdGlobal.getInstance();
        for (int i = 0; i < 2; i++) {
            pool.setPreAdListener(new PreLoadAdGlobal.PreAdListener() {
                @Override
                public void onSuccess() {
                    calls.add("onSuccess");
                }

                @Override
                public void onPoolEmpny(Context context, String codeId) {
                    PreLoadAdGlobal.getInstance().failedAd(codeId);
                }

                @Override
                public void onError(String codeId) {
                    calls.add("onError");
                }
            }, RuntimeEnvironment.getApplication(), "code-fail");
        }
        assertTrue(waitFor(calls, "onError", 2));
        assertEquals(null, pool.getAd("code-fail"));
    }
}
