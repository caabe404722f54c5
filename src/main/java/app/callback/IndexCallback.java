package app.callback;

/**
 * Listener handed an int index paired with its url string.
 */
public interface IndexCallback {
    void onIndexed(int index, String url);
}
