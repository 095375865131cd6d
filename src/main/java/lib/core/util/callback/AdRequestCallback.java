package lib.core.util.callback;

/**
 * Told once when an ad request, a review flow or a similar step is over, with its outcome.
 */
public interface AdRequestCallback {
    void onComplete(boolean success);
}
