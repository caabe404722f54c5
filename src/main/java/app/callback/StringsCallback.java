/*
 * Listener with a start hook, then five positional strings in fixed order.
 */
package app.callback;

public interface StringsCallback {
    void onStart();
    void onFiveStrings(String s1, String s2, String s3, String s4, String s5);
}
