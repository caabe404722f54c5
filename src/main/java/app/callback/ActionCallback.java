/*
 * Listener with one no-argument hook, called when an action happens.
 */
package app.callback;

public interface ActionCallback {
    void onAction();
}
