package app.callback;

/**
 * Listener with a start hook and a result carrying title, folder and category.
 */
public interface DataCallback {
    void onStart();
    void onResult(String title, String folder, String category);
}
