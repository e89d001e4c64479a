package com.obvadex.b;

/**
 * A handler of named events; ObvaDexDispatcher calls excute with the event's name and its data.
 */
public interface IEvent {
    void excute(String eventType, Object data);
}
