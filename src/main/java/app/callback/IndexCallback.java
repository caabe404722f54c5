package app.callback;

/**
 * Listener handed a tapped grid position and where the tap came from.
 */
public interface IndexCallback {
    void onIndexed(int position, String from);
}
