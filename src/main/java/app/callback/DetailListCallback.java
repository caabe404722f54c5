/*
 * Listener with a start hook, then raw detail JSON plus solid, regular, transparent and homescreen
 * wallpaper lists, suggested categories and link pairs.
 */
package app.callback;

import app.model.LinkPair;
import app.model.Category;
import app.model.WallpaperDetail;
import java.util.ArrayList;

public interface DetailListCallback {
    void onStart();
    void onDetails(String detailJson, ArrayList<WallpaperDetail> solid, ArrayList<WallpaperDetail> regular, ArrayList<WallpaperDetail> transparent, ArrayList<WallpaperDetail> homescreen, ArrayList<Category> suggestions, ArrayList<LinkPair> links);
}
