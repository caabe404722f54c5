package app.callback;

/**
 * Listener with a start hook and the request's result with the server's status and message.
 */
public interface DataCallback {
    void onStart();
    void onResult(String result, String status, String message);
}
