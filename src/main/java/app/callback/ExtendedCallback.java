package app.callback;

/**
 * Listener with a start hook and a result of exactly seven strings.
 */
public interface ExtendedCallback {
    void onStart();
    void onSevenStrings(String s1, String s2, String s3, String s4, String s5, String s6, String s7);
}
