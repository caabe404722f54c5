/*
 * Makes the shared wallpaper grid ask the server for its "gif" list.
 */
package app.core.ui;

import app.ui.WallpapersFragment;

/**
 * The animated wallpapers.
 */
public class GifFragment extends WallpapersFragment {

    @Override
    protected String listType() {
        return "gif";
    }
}
