/*
 * Shows wallpaper thumbnails in grid cells, each with a checkbox that marks it as a favourite. A
 * wallpaper counts as a favourite when its id appears in the shared AppConfig.itemList. Each
 * toggle changes both the UserSession store and that list, so the two stay in step. The wallpaper
 * list is held by reference, so the owning screen adds items to it and then calls notify itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.WallpaperDetail;

import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.UserSession;
import com.jywangxia.hdwallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The two-column wallpaper grid. The mark on each item adds the wallpaper to the favourites, or
 * removes it when it is one already.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<WallpaperDetail> wallpapers;
    /**
     * The persistent favourites store. Every toggle writes here as well as to AppConfig.itemList.
     */
    private final UserSession favourites;

    public WallpaperAdapter(Context context, ArrayList<WallpaperDetail> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.favourites = new UserSession(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox favourite;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_wall);
            favourite = view.findViewById(R.id.cb_fav);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_wallpaper, parent, false));
        // Cells are sized once, when their view is created. A later change to the AppConfig sizes
        // only affects views inflated after it.
        holder.image.getLayoutParams().width = AppConfig.columnWidth;
        holder.image.getLayoutParams().height = AppConfig.columnHeight;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WallpaperDetail wallpaper = wallpapers.get(position);
        Picasso.get().load(AppConfig.SERVER_URL + wallpaper.getImageThumb()).into(holder.image);
        // The wallpaper's tags become the image's content description for accessibility services.
        holder.image.setContentDescription(wallpaper.getWallTags());
        // The checked state is set again on every bind because a recycled holder still shows the
        // state of its previous item.
        holder.favourite.setChecked(favouriteIndex(wallpaper.getId()) >= 0);
        // Each bind sets a new listener in place of the old one, so a click always acts on the
        // wallpaper now bound to this holder.
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up again at click time instead of reusing the bind-time
                // result, because the shared list may have changed since the bind.
                int index = favouriteIndex(wallpaper.getId());
                if (index < 0) {
                    favourites.addFavourite(wallpaper);
                    AppConfig.itemList.add(wallpaper);
                } else {
                    favourites.removeFavourite(wallpaper.getId());
                    AppConfig.itemList.remove(index);
                }
                ((CheckBox) view).setChecked(index < 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * Compares ids one by one and returns the position of the first match in itemList, or -1. For
     * ids ["4", "9"], looking up "9" returns 1.
     */
    private int favouriteIndex(String id) {
        for (int i = 0; i < AppConfig.itemList.size(); i++) {
            if (AppConfig.itemList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
