/*
 * Shows categories in grid cells, each with its name and an image that Picasso loads from
 * SERVER_URL joined with the category's image path. The adapter keeps two lists. One is the full
 * list given at construction. The other is the list now shown, which starts as that same object
 * and is replaced by the filter's results. Binding, the item count and getCategoryId all read the
 * shown list, so after a search a clicked position must be turned into an id here and not looked
 * up in the full list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;

import com.dorvaza.utils.AppConfig;
import com.jywangxia.hdwallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The category grid: each cell shows the category's image and name. The search filters it by
 * name, and positions then refer to the filtered list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements Filterable {

    private final Context context;
    /**
     * The source that every search runs against. It is never replaced, so an empty query brings
     * back every category.
     */
    private final ArrayList<Category> allCategories;
    /**
     * Replaced by a new list each time results are published. Until the first search it is the
     * same list the caller passed in.
     */
    private ArrayList<Category> shownCategories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.allCategories = categories;
        this.shownCategories = categories;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_cat);
            name = view.findViewById(R.id.tv_cat);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = shownCategories.get(position);
        holder.name.setText(category.getName());
        // The image path is appended to SERVER_URL unchanged, so it has to be relative to that
        // address.
        Picasso.get().load(AppConfig.SERVER_URL + category.getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return shownCategories.size();
    }

    /**
     * Resolves a position in the shown, possibly filtered, list. With "Nature" as the only match,
     * position 0 gives that category's id even if it sits lower in the full list.
     */
    public String getCategoryId(int position) {
        return shownCategories.get(position).getId();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Matching is a case-insensitive substring test. The root locale keeps case
                // folding the same whatever the device language is. An empty query is contained in
                // every name, so it matches all categories. For example, "Nat" becomes "nat",
                // which matches both "Nature" and "Dark Nature".
                String text = query.toString().toLowerCase(Locale.ROOT);
                ArrayList<Category> matches = new ArrayList<>();
                for (Category category : allCategories) {
                    if (category.getName().toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // publishResults runs on the main thread, so the list is swapped and the grid is
                // told here, keeping the item count and the bound rows in step.
                shownCategories = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
