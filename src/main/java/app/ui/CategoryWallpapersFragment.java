package app.ui;

/**
 * The wallpapers of one category, given by the arguments cid, cname and from.
 */
public class CategoryWallpapersFragment extends WallpapersFragment {

    @Override
    protected String listType() {
        return "category";
    }

    @Override
    protected String categoryId() {
        return getArguments().getString("cid");
    }
}
