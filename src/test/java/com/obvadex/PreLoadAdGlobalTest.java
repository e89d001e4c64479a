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
 * J13: the preload pool asks the host to fill it, tells the waiting listeners, hands the ads out
 * and skips ads stored more than 30 minutes ago.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLoadAdGlobalTest {

    private static boolean waitFor(List<String> calls, String call) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.contains(call); i++) {
            Thread.sleep(25);
        }
        return calls.contains(call);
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
        assertTrue(waitFor(calls, "onSuccess"));
        assertEquals("fresh", pool.getAd("code-fill"));
    }

    @Test
    public void aFailedLoadTellsTheWaitingListeners() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        PreLoadAdGlobal pool = PreLoadAdGlobal.getInstance();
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
        assertTrue(waitFor(calls, "onError"));
        assertEquals(null, pool.getAd("code-fail"));
    }
}
