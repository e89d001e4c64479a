package com.obvadex.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands work on to the SDK's servers and views: by class (a new instance for each call) or by
 * event name (every IEvent that addListener registered under that name).
 */
public class ObvaDexDispatcher {
    private static final String TAG = "ObvaDexDispatcher";
    private static final Map<String, List<IEvent>> listeners = new HashMap<>();

    public static synchronized void addListener(String eventType, IEvent event) {
        List<IEvent> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventType, list);
        }
        if (!list.contains(event)) {
            list.add(event);
        }
    }

    public static void dispatcher(Class<? extends IEvent> eventClass, Object data) {
        try {
            IEvent event = eventClass.newInstance();
            event.excute(eventClass.getSimpleName(), data);
        } catch (Exception e) {
            ObvaDexLogUtil.e(TAG, "dispatcher: " + eventClass.getName() + " " + e);
            e.printStackTrace();
        }
    }

    public static void dispatcher(String eventType, Object data) {
        List<IEvent> list;
        synchronized (ObvaDexDispatcher.class) {
            list = listeners.get(eventType);
            if (list == null) {
                ObvaDexLogUtil.e(TAG, "dispatcher: no listener for " + eventType);
                return;
            }
            list = new ArrayList<>(list);
        }
        for (IEvent event : list) {
            event.excute(eventType, data);
        }
    }
}
