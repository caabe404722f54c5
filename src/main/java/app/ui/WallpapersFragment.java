package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WallpaperAdapter;
import app.async.WallpaperListTask;
import app.callback.PageCallback;
import app.model.WallpaperDetail;

import com.dorvaza.utils.AppUtils;
import com.jywangxia.hdwallpaper.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * A wallpaper list from the server in a two-column grid, a page at a time: the next page loads
 * when the grid is scrolled to its end while pages remain. newInstance gives the dashboard's
 * latest (0), popular (1) and rated (2) lists; subclasses name the list they load.
 */
public class WallpapersFragment extends Fragment {

    private static final String[] LIST_TYPES = {"latest", "popular", "rated"};

    private final ArrayList<WallpaperDetail> wallpapers = new ArrayList<>();
    private WallpaperAdapter adapter;
    private CircularProgressBar progressBar;
    private TextView emptyView;
    protected AppUtils appUtils;
    private int page = 0, pageCount = 1;
    private boolean loading = false;

    public static WallpapersFragment newInstance(int list) {
        WallpapersFragment fragment = new WallpapersFragment();
        Bundle args = new Bundle();
        args.putString("type", LIST_TYPES[list]);
        fragment.setArguments(args);
        return fragment;
    }

    /** The server's list this grid shows. */
    protected String listType() {
        return getArguments().getString("type");
    }

    /** The category the list is limited to, or "". */
    protected String categoryId() {
        return "";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        appUtils = new AppUtils(getActivity());
        progressBar = view.findViewById(R.id.pb_wall);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        RecyclerView grid = view.findViewById(R.id.rv_wall);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        grid.setLayoutManager(layoutManager);
        adapter = new WallpaperAdapter(getActivity(), wallpapers);
        grid.setAdapter(adapter);
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading && page < pageCount && !wallpapers.isEmpty() && layoutManager.findLastVisibleItemPosition() == wallpapers.size() - 1) {
                    loadWallpapers();
                }
            }
        });
        loadWallpapers();
        return view;
    }

    /** Asks the server for the next page. */
    protected void loadWallpapers() {
        if (!appUtils.isNetworkAvailable()) {
            showWallpapers(new ArrayList<WallpaperDetail>(), pageCount, getString(R.string.internet_not_connected));
            return;
        }
        loading = true;
        new WallpaperListTask(new PageCallback() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWallpaperPage(String success, String status, String message, ArrayList<WallpaperDetail> list, int total) {
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (success.equals("1")) {
                    page++;
                    showWallpapers(list, total, getString(R.string.no_wallpaper));
                } else {
                    showWallpapers(list, pageCount, getString(R.string.server_no_conn));
                }
            }
        }, appUtils.getAPIRequest("get_wallpapers", page + 1, "", "", categoryId(), "", listType(), "", "", "", "", "", "", "")).execute();
    }

    /**
     * Adds wallpapers to the grid; the empty text shows while it has none. More pages are asked for
     * while fewer than pages have been loaded.
     */
    protected void showWallpapers(ArrayList<WallpaperDetail> list, int pages, String emptyText) {
        pageCount = pages;
        wallpapers.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setText(emptyText);
        emptyView.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
