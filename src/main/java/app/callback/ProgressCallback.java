/*
 * Listener with a start hook, then a file path, size text and speed.
 */
package app.callback;

public interface ProgressCallback {
    void onStart();
    void onProgress(String filePath, String fileSize, float speed);
}
