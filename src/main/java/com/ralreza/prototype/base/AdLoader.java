package com.ralreza.prototype.base;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus, handing on to EventBus: screens register for the config, user and player events.
 */
public class AdLoader {

    private final EventBus bus = EventBus.builder().build();

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
