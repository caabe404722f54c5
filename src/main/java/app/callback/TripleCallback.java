package app.callback;

/**
 * Listener with a start hook and a result of exactly three strings.
 */
public interface TripleCallback {
    void onStart();
    void onTriple(String a, String b, String c);
}
