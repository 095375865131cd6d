// Stand-in for Google Mobile Ads' AdapterStatus: a ready adapter.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {

    public enum State {
        NOT_READY, READY
    }

    public String getDescription() {
        return "Ready";
    }

    public State getInitializationState() {
        return State.READY;
    }

    public int getLatency() {
        return 0;
    }
}
