/*
 * Listener with a start hook, then rate and quota text and a value.
 */
package app.callback;

public interface SpeedCallback {
    void onStart();
    void onSpeed(String rate, String quota, float value);
}
