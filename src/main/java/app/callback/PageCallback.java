package app.callback;

import app.model.WallpaperDetail;
import java.util.ArrayList;

/**
 * Listener with a start hook and a detail list with three strings and total.
 */
public interface PageCallback {
    void onStart();
    void onWallpaperPage(String a, String b, String c, ArrayList<WallpaperDetail> list, int total);
}
