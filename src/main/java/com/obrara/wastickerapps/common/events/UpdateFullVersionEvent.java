package com.obrara.wastickerapps.common.events;

/**
 * Posted when the full-version purchase state is known or has changed.
 */
public class UpdateFullVersionEvent {

    public final boolean fullVersion;

    public UpdateFullVersionEvent(boolean fullVersion) {
        this.fullVersion = fullVersion;
    }
}
