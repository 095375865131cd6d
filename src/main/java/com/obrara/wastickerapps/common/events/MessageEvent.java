package com.obrara.wastickerapps.common.events;

/**
 * A message to show the user, posted on the default EventBus.
 */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
