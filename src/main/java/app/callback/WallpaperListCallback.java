/*
 * Listener with a start hook, then content, error text, endpoint, wallpapers and count.
 */
package app.callback;

import app.model.Wallpaper;
import java.util.ArrayList;

public interface WallpaperListCallback {
    void onStart();
    void onPage(String content, String error, String endpoint, ArrayList<Wallpaper> items, int count);
}
