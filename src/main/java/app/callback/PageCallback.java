package app.callback;

import app.model.WallpaperDetail;
import java.util.ArrayList;

/**
 * Listener with a start hook and a page of wallpapers with the request's result, the server's
 * status and message, and the number of pages.
 */
public interface PageCallback {
    void onStart();
    void onWallpaperPage(String result, String status, String message, ArrayList<WallpaperDetail> list, int pageCount);
}
