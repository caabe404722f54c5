package app.core.ui;

import com.dorvaza.utils.UserSession;
import com.jywangxia.hdwallpaper.R;

import app.ui.WallpapersFragment;

/**
 * The favourite wallpapers, read from the database rather than the server.
 */
public class FavouriteFragment extends WallpapersFragment {

    @Override
    protected void loadWallpapers() {
        // All favourites come at once, so no further page is asked for.
        showWallpapers(new UserSession(getActivity()).getAllItems(), 0, getString(R.string.no_favourite));
    }
}
