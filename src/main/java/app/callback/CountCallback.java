/*
 * Listener given how many items were processed, as a plain count.
 */
package app.callback;

public interface CountCallback {
    void onCount(int processed);
}
