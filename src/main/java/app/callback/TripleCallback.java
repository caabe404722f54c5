package app.callback;

/**
 * Listener with a start hook and the request's result with the server's status and message.
 */
public interface TripleCallback {
    void onStart();
    void onTriple(String result, String status, String message);
}
