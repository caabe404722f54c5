/*
 * Shows categories in a three-column grid inside the dashboard pager and loads them the first time
 * the page becomes visible. Online, it fetches them with CategoryListTask using apiHelper's
 * get_category request. Offline, it falls back to the list held by categoryCache. Taps go to
 * apiHelper.handleItemClick. indexCallback, which apiHelper was built with, opens
 * CategoryWallpapersFragment over the dashboard. The search menu filters the adapter as the text
 * changes.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.async.CategoryListTask;
import app.callback.IndexCallback;
import app.callback.ListCallback;
import app.model.Category;

import com.jywangxia.hdwallpaper.R;
import com.dorvaza.hdwallpaper.MainActivity;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.RecyclerItemClickListener;
import com.dorvaza.utils.SessionPrefs;
import com.dorvaza.utils.UserSession;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class CategoriesFragment extends Fragment {

    private TextView emptyView;
    private ArrayList<Category> categories;
    private CircularProgressBar progressBar;
    private RecyclerView categoryList;
    private AppUtils apiHelper;
    /**
     * Null until showAdapter runs, then replaced by a new instance on every call.
     */
    private CategoryAdapter adapter;
    private SessionPrefs prefs;
    private UserSession categoryCache;
    /**
     * Set while a load is in flight so a repeated visibility hint does not start a second one. The
     * task's callback clears it.
     */
    private Boolean loading = false;
    private SearchView searchView;
    /**
     * True until the first load begins. After that, showing the page again keeps the existing
     * list.
     */
    Boolean visible = true;

    public CategoriesFragment() {
    }

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String query) {
            // Filters only when searchView.isIconified() is false and an adapter exists. adapter stays null
            // until the first list is shown.
            if (!searchView.isIconified()) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning false leaves SearchView's default handling in place. Submit returns true,
            // so pressing search adds nothing beyond live filtering.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String newText) {
            return true;
        }
    };

    /**
     * Finds the position in categories whose id equals cat_id. It returns 0 when none matches, so
     * the first category is used then.
     */
    private int indexOfCategory(String cat_id) {
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (cat_id.equals(categories.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this when this page gains or loses focus. Only the first visible call
        // made while no load is running clears the list and loads.
        if (isVisibleToUser && visible && !loading) {
            loading = true;
            visible = false;
            // Clearing and notifying the adapter removes the old rows before the fetch appends new
            // ones.
            categories.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            loadCategories();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the search item replaces whatever the menu already held instead of
        // adding to it.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        // COLLAPSE_ACTION_VIEW lets the search box fold back into an icon. isIconified() reports
        // that state in the query listener.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        IndexCallback indexCallback = new IndexCallback() {
            @Override
            public void onIndexed(int page_index, String from) {
                // page_index is a position in the adapter, whose list filtering can shorten. It is
                // mapped to an id and back to an index in the full categories list.
                int cat_index = indexOfCategory(adapter.getCategoryId(page_index));
                Fragment fragment = new CategoryWallpapersFragment();

                Bundle bundle = new Bundle();
                bundle.putString("cid", categories.get(cat_index).getId());
                bundle.putString("cname", categories.get(cat_index).getName());
                bundle.putString("from", "");
                fragment.setArguments(bundle);

                // The parent dashboard is hidden, not removed, and the category screen is added in
                // frame_layout under the category name. The back stack entry lets Back pop it and
                // show the dashboard again.
                FragmentTransaction fm = getParentFragment().getFragmentManager().beginTransaction();
                fm.hide(getParentFragment());
                fm.add(R.id.frame_layout,
                        fragment, categories.get(cat_index).getName());
                fm.addToBackStack(categories.get(cat_index).getName());
                // Commit changes
                fm.commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(cat_index).getName());
            }
        };

        prefs = new SessionPrefs(getActivity());
        categoryCache = new UserSession(getActivity());
        apiHelper = new AppUtils(getActivity(), indexCallback);
        categories = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_cat);
        emptyView = view.findViewById(R.id.tv_empty_cat);
        categoryList = view.findViewById(R.id.rv_cat);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        categoryList.setLayoutManager(mLayoutManager);
        categoryList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                apiHelper.handleItemClick(position, "");
            }
        }));

        // Without this, onCreateOptionsMenu is not called and no search item appears.
        setHasOptionsMenu(true);

        return view;
    }


    private void loadCategories() {
        if (apiHelper.isNetworkAvailable()) {
            CategoryListTask loadCategoryList = new CategoryListTask(getActivity(), new ListCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onItems(String strRes, String status, String message, ArrayList<Category> items) {
                    // getActivity() is null once the fragment is detached. The result is then
                    // dropped without touching views.
                    if (getActivity() != null) {
                        if (strRes.equals("1")) {
                            // Status "-1" shows the unauthorized-access dialog with the server's
                            // message instead of a list.
                            if (!status.equals("-1")) {
                                categories.addAll(items);
                                showAdapter();
                            } else {
                                apiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            // A failed request leaves categories empty, since it was cleared
                            // before loading, so the empty text is shown.
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            }, apiHelper.getAPIRequest("get_category", 0, "", prefs.getUserId(), "", "", "", "", "", "", "", "", "", ""));
            loadCategoryList.execute();
        } else {
            // Offline, categories is replaced by the cached list, which can be null. In that case
            // nothing is shown and only the progress bar is hidden.
            categories = categoryCache.getCategories();
            if (categories != null) {
                showAdapter();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        // Switches between the empty message and the grid based on the list size.
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showAdapter() {
        // Each call builds a fresh adapter over categories. The alpha wrapper fades items in only
        // on their first appearance, over 500 ms with a slight 0.9 overshoot.
        adapter = new CategoryAdapter(getActivity(), categories);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setFirstOnly(true);
        alphaAdapter.setDuration(500);
        alphaAdapter.setInterpolator(new OvershootInterpolator(.9f));
        categoryList.setAdapter(alphaAdapter);
        updateEmptyState();
    }
}
