package app.callback;

/**
 * Listener with a start hook and a login result: the request's result, the server's status and
 * message, and the user's id, name, email and auth id.
 */
public interface ExtendedCallback {
    void onStart();
    void onSevenStrings(String result, String status, String message, String userId, String name, String email, String authId);
}
