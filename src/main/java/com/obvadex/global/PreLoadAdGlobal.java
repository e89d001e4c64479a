/*
 * Keeps a cache of preloaded ad objects for each code id, with one background thread per code id
 * that asks a listener to refill the cache and tells waiting listeners when ads are ready or
 * loading failed. setPreAdListener installs the queue and starts the loop. fillAd, aiginAd and
 * failedAd report load progress through a string status in iswaitMap, and getAd takes ads out.
 * Each code id's LinkedList of ads is the monitor these methods lock, and the loop waits on it
 * after serving listeners until getAd, setPreAdListener or setPreAdListener2 notifies it. Between
 * passes the loop sleeps 500 ms outside the lock and decides whether to request a refill.
 */
package com.obvadex.global;

import android.content.Context;
import android.util.Log;

import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.dnbean.ObjectAdInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PreLoadAdGlobal {

    /**
     * Created lazily in getInstance. Volatile so a thread that skips the lock still sees the fully
     * built instance.
     */
    public static volatile PreLoadAdGlobal instance = null;
    /**
     * For each code id, the single listener the loop asks through onPoolEmpny to refill the cache.
     * Later registrations can replace it.
     */
    public Map<String, PreAdListener> preAdListenerMap = new HashMap<>();
    /**
     * For each code id, listeners waiting for a result. The loop polls them off in order and calls
     * onSuccess or onError once for each.
     */
    public Map<String, LinkedList<PreAdListener>>preAdListenerMaps = new HashMap<>();
    /**
     * For each code id, the ad queue. The list object is also the lock and the wait/notify
     * monitor, so it has to stay the same object for that code id.
     */
    public Map<String, LinkedList<ObjectAdInfo>> map = new HashMap<>();
    /**
     * Load status for each code id: null before any report, "1" after aiginAd, "2" after fillAd or
     * setPreAdListener2, "3" after failedAd. The loop requests refills only on null or "2" and
     * reports errors only on "3".
     */
    public Map<String, String> iswaitMap = new HashMap<>();
    /**
     * Only written with marker values and logged; no branch reads it.
     */
    public int test;

    private static final String TAG = "PreLoadAdGlobal";

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the instance exists,
     * and the second test inside the lock stops two racing threads from both creating one.
     */
    public static PreLoadAdGlobal getInstance() {

        if (instance == null) {

            synchronized (PreLoadAdGlobal.class) {

                if (instance == null) {

                    instance = new PreLoadAdGlobal();
                }

            }
        }
        return instance;
    }

    /**
     * Refill loop for one code id. The context is kept only to pass to onPoolEmpny.
     */
    class MyRunnable implements Runnable {
        String codeId;
        Context context;

        public MyRunnable(Context context,String codeId) {

            this.codeId = codeId;
            this.context = context;
            Log.d(TAG, "MyRunnable: codeId:"+codeId);

        }

        @Override
        public void run() {


            try {
                // Never exits normally. An exception that escapes the inner handlers reaches the
                // outer catch and ends the thread, for example when a listener's onError throws,
                // since that branch catches only InterruptedException.
                while (true) {
                    Log.d(TAG, "run: test:"+test);
                    Log.d(TAG, "run: iswaitMap.get(codeId):"+iswaitMap.get(codeId));
                    Log.d(TAG, "run:start:" + map.get(codeId).size());
                    // The queue list is the monitor shared with getAd, fillAd, aiginAd, failedAd,
                    // setPreAdListener and setPreAdListener2. wait() releases it so those callers
                    // can enter.
                    synchronized (map.get(codeId)) {

                        // Any cached ad counts as ready: waiting listeners are released, then the
                        // loop blocks.
                        if (map.get(codeId).size() >= 1) {
                            Log.d(TAG, "run: 队列已满");
                            try {

                                LinkedList<PreAdListener> waitingListeners = preAdListenerMaps.get(codeId);
                                LinkedList<ObjectAdInfo> cachedAds = map.get(codeId);
                                Log.d(TAG, "run: list:"+codeId +">>>>>>>"+waitingListeners.size());
                                Log.d(TAG, "run: objectAdInfos:"+codeId +">>>>>>>"+cachedAds.size());
                                // Releases at most as many listeners as there are ads. Example: 3
                                // listeners and 2 ads give onSuccess to the first two, and the
                                // third stays queued. With 1 listener and 2 ads, that one listener
                                // is released.
                                if (waitingListeners.size()>cachedAds.size()) {
                                    Log.d(TAG, "run: lista:" + waitingListeners.size());

                                    for (int i = 0; i < cachedAds.size(); i++) {
                                            PreAdListener preAdListener = preAdListenerMaps.get(codeId).poll();
                                            if (preAdListener != null) {
                                                preAdListener.onSuccess();
                                            }
                                    }


                                } else {
                                    Log.d(TAG, "run: list:" + waitingListeners.size());
                                        // n is fixed before polling because poll shrinks the list
                                        // the size came from.
                                        for (int i = 0, n = waitingListeners.size(); i < n; i++) {
                                            PreAdListener preAdListener = preAdListenerMaps.get(codeId).poll();
                                            if (preAdListener != null) {
                                                preAdListener.onSuccess();
                                            }
                                        }
                                }

                                // Wait until an ad is taken, a listener arrives or a reload is requested
                                map.get(codeId).wait();

                            } catch (Exception e) {
                                // An exception thrown from onSuccess lands here and skips the
                                // wait, so the loop goes straight to the refill check.
                                e.printStackTrace();
                            }
                        } else {

                            try {

                                // With the queue empty and status "3", the listeners queued so far
                                // receive onError and the loop then blocks. The status stays "3"
                                // until fillAd or setPreAdListener2 changes it. With any other
                                // status, an empty queue falls through to the refill check without
                                // waiting.
                                if (iswaitMap.get(codeId) != null && iswaitMap.get(codeId).equals("3")) {
                                    Log.d(TAG, "run: 回调失败暂停");

                                    LinkedList<PreAdListener> waitingListeners = preAdListenerMaps.get(codeId);
                                    LinkedList<ObjectAdInfo> cachedAds = map.get(codeId);
                                    Log.d(TAG, "run: list:"+codeId +">>>>>>>"+waitingListeners.size());
                                    Log.d(TAG, "run: objectAdInfos:"+codeId +">>>>>>>"+cachedAds.size());
                                    if (waitingListeners.size()>cachedAds.size()&&cachedAds.size()>0) {
                                        Log.d(TAG, "run: lista:" + waitingListeners.size());

                                        for (int i = 0; i < cachedAds.size(); i++) {
                                                PreAdListener preAdListener = preAdListenerMaps.get(codeId).poll();
                                                if (preAdListener != null) {
                                                    Log.d(TAG, "run: 执行onErrorb");
                                                    preAdListener.onError(codeId);
                                                }
                                        }

                                    } else {
                                        Log.d(TAG, "run: list:" + waitingListeners.size());
                                            for (int i = 0, n = waitingListeners.size(); i < n; i++) {
                                                Log.d(TAG, "run: 执行onErrora");
                                                PreAdListener preAdListener = preAdListenerMaps.get(codeId).poll();
                                                if (preAdListener != null) {
                                                    preAdListener.onError(codeId);
                                                }
                                            }
                                    }

                                    // Blocks after a failure until setPreAdListener,
                                    // setPreAdListener2 or getAd calls notify on this queue.
                                    map.get(codeId).wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Runs outside the lock so registrations, getAd and fillAd can get in during
                    // the check and the sleep.
                    try {
                        Log.d(TAG, "run: 判断回调>>>>>>>>>>>>>>>:" + map.get(codeId).size());
                        // A refill is requested while at most one ad remains, not only when the
                        // queue is empty. With 1 ad and status "2", onPoolEmpny fires; with 2 ads
                        // nothing happens.
                        if (map.get(codeId).size() <= 1) {

                            // Status "1" holds back the request, so after aiginAd the loop only
                            // logs every 500 ms until fillAd or failedAd changes the status. While
                            // the status stays "2", the request repeats on every pass that reaches
                            // here.
                            if (iswaitMap.get(codeId) == null || iswaitMap.get(codeId).equals("2")) {
                                Log.d(TAG, "run: 队列未满:" + codeId);
                                if (preAdListenerMap.get(codeId) != null) {
                                    preAdListenerMap.get(codeId).onPoolEmpny(context, codeId);
                                    test = 2222;
                                }
                            } else {
                                Log.d(TAG, "run: 等待获取结果:" + codeId);
                            }

                        } else {

                            Log.d(TAG, "run: 队列已满。。。。。");
                        }
                        try {
                            // Throttles the loop so the refill check runs at most about twice a
                            // second when the loop is not blocked.
                            Thread.sleep(500);

                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the loop thread only when the queue is missing or empty. setPreAdListener calls it
     * right after installing an empty queue.
     */
    private void preAd(Context context, String codeId) {

        try {

            if (map.get(codeId) == null || map.get(codeId).size() == 0) {

                MyRunnable runnable = new MyRunnable(context,codeId);
                Thread thread = new Thread(runnable);
                thread.start();


            } else {

                Log.d(TAG, "preAd: 该:" + codeId + "正在运行");
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Returns the oldest unexpired ad or null, then notifies the loop so it rechecks whether to
     * refill. If no queue exists for codeid, synchronizing on null throws NullPointerException and
     * the catch returns null.
     */
    public Object getAd(String codeid) {

        Object obj = null;

        try {
            ObvaDexLogUtil.d(">>>>>>>>>>codeid:"+codeid);
            synchronized(map.get(codeid)){

                if(map.get(codeid).size()>0) {
                    obj =  getObj(codeid);
                }else{

                    ObvaDexLogUtil.d(">>>>>>>>>>>codeid:"+codeid+"未缓存");
                }

                ObvaDexLogUtil.e(TAG,"getAd: 队列剩余:"+codeid+":"+map.get(codeid).size());
                map.get(codeid).notify();
            }
        }catch (Exception e){

            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Polls ads until one is younger than 30 minutes (1,800,000 ms) and returns its object,
     * discarding the expired ones. Example: an ad stamped 1,900,000 ms ago is dropped and the next
     * is tried. On an empty queue poll returns null, getTime then throws, and the catch returns
     * null. It changes the queue without locking, so callers should hold the queue's monitor, as
     * getAd does.
     */
    public Object getObj(String codeid){

        Object obj = null;

        try {
             ObjectAdInfo objectAdInfo = map.get(codeid).poll();
             // Cached ads expire after 30 minutes; expired ones are skipped
             if(System.currentTimeMillis()-objectAdInfo.getTime()<30*60*1000) {
                 obj = objectAdInfo.getObj();
             }else{

                obj = getObj(codeid);
             }

        }catch (Exception e){

            e.printStackTrace();
        }

        return obj;
    }

    /**
     * The first call installs the queue and listener lists and starts a loop thread. A later call
     * queues the listener for the running loop and wakes it; while the queue holds exactly one ad,
     * the listener also becomes the one asked to refill.
     */
    public void setPreAdListener(PreAdListener preAdListener, Context context, String codeId) {

        try {

            ObvaDexLogUtil.e(TAG, "setPreAdListener:  调起预加载广告 ");

            // The first registration for this code id creates the queue and the waiting list and
            // makes this listener the refill listener before the thread starts.
            if (map.get(codeId) == null) {

                ObvaDexLogUtil.e(TAG,"setPreAdListener: codeid is null");
                LinkedList<ObjectAdInfo> linkedList = new LinkedList<>();
                map.put(codeId, linkedList);
                preAdListenerMap.put(codeId, preAdListener);
                LinkedList<PreAdListener> preAdListeners = new LinkedList<>();
                preAdListeners.add(preAdListener);
                preAdListenerMaps.put(codeId,preAdListeners);
                preAd(context, codeId);
            } else {

                if (map.get(codeId).size() == 1) {

                    ObvaDexLogUtil.e(TAG,"setPreAdListener: codeid is 1");
                    preAdListenerMap.put(codeId, preAdListener);
                    LinkedList<PreAdListener> preAdListeners = preAdListenerMaps.get(codeId);
                    preAdListeners.add(preAdListener);
                    preAdListenerMaps.put(codeId,preAdListeners);

                } else {

                    ObvaDexLogUtil.e(TAG,"setPreAdListener: codeid 大于1");
                    LinkedList<PreAdListener>preAdListeners = preAdListenerMaps.get(codeId);
                    preAdListeners.add(preAdListener);
                    preAdListenerMaps.put(codeId,preAdListeners);
                    ObvaDexLogUtil.e(TAG,"setPreAdListener: code正在运行:"+codeId +"size:"+preAdListenerMaps.get(codeId).size());

                }
                // Wakes the running loop if it waits, so it serves the new listener.
                synchronized (map.get(codeId)) {
                    map.get(codeId).notify();
                }
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Adds the listener to the waiting list and makes it the refill listener. If the last load
     * failed (status "3"), it also drops the head ad, resets the status to "2" and wakes the loop,
     * so its next check requests a refill. It needs the waiting list created by setPreAdListener;
     * otherwise size() throws and the catch returns without registering.
     */
    public void setPreAdListener2(PreAdListener preAdListener, Context context, String codeId) {

        try {

            Log.d(TAG,"清楚说有数据从新缓存");

                    Log.d(TAG,"setPreAdListener: codeid 大于1");
                    LinkedList<PreAdListener>preAdListeners = preAdListenerMaps.get(codeId);
                    Log.d(TAG, "setPreAdListener2: preAdListeners:"+preAdListeners.size());
                    preAdListeners.add(preAdListener);
                    preAdListenerMaps.put(codeId,preAdListeners);
                    preAdListenerMap.put(codeId,preAdListener);
                    Log.d(TAG,"setPreAdListener2: sizes:"+preAdListenerMaps.get(codeId).size());

                    if(iswaitMap.get(codeId)!=null&&iswaitMap.get(codeId).equals("3")){

                        synchronized (map.get(codeId)) {

                            map.get(codeId).poll();
                            iswaitMap.put(codeId, "2");
                            map.get(codeId).notify();

                        }
                    } else {

                        Log.d(TAG, "setPreAdListener: code正在运行:" + codeId + "size:" + preAdListenerMaps.get(codeId).size());
                    }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Appends loaded ads and sets status "2" so the loop's next pass serves listeners. The queue
     * must already exist, since locking a null list throws and the catch then discards the ads. It
     * does not notify, so a loop blocked in wait sees the ads only after getAd or a registration
     * wakes it.
     */
    public void fillAd(LinkedList<ObjectAdInfo> obj, String codeId) {
        try {
            synchronized (map.get(codeId)) {

                if (map.get(codeId) == null) {

                    map.put(codeId, obj);
                } else {

                    map.get(codeId).addAll(obj);
                }
                iswaitMap.put(codeId, "2");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sets status "1", which stops the loop requesting refills until fillAd or failedAd changes
     * it. It needs an existing queue to lock.
     */
    public void aiginAd(String codeId) {

        try {
            synchronized (map.get(codeId)) {
                test = 1235;
                iswaitMap.put(codeId, "1");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sets status "3". On its next pass with an empty queue, the loop hands onError to the waiting
     * listeners and blocks.
     */
    public void failedAd(String codeId) {

        try {
            synchronized (map.get(codeId)) {
                test = 1235;
                iswaitMap.put(codeId, "3");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Only the loop thread calls these: onSuccess when ads are cached, onError after a failure,
     * and onPoolEmpny when the cache should be refilled.
     */
    public interface PreAdListener {

        public void onSuccess();

        public void onPoolEmpny(Context context,String codeId);

        public void onError(String codeId);
    }
}
