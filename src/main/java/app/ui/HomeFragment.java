package app.ui;

/**
 * The dashboard's home page: the featured wallpapers.
 */
public class HomeFragment extends WallpapersFragment {

    @Override
    protected String listType() {
        return "featured";
    }
}
