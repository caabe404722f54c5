/*
 * Keeps three SQLite tables in one database file: favourite wallpapers keyed by id, a category
 * list that is replaced as a whole, and a single row of app details mirrored to and from
 * AppConfig.itemAbout. Readers return rows in insertion order by sorting on SQLite's rowid, and
 * each write opens the helper's writable database when it is needed. Favourites and about details
 * map to columns by position through the two column arrays, so the value arrays built in the
 * writers must list their fields in the same order.
 */
package com.dorvaza.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.About;
import app.model.Category;
import app.model.WallpaperDetail;

import java.util.ArrayList;

/**
 * The local database: favourite wallpapers, the categories kept for offline use and the app
 * details shown on the about screen.
 */
public class UserSession extends SQLiteOpenHelper {

    // Favourites keep the fields WallpaperListTask reads, in its column order.
    private static final String[] FAVOURITE_COLUMNS = {"id", "cid", "category_name", "image", "thumb",
            "colors", "views", "total_rate", "rate_avg", "tags", "type"};
    /**
     * Its order matches both the getters read in saveAppDetails and the About constructor
     * arguments filled in loadAppDetails.
     */
    private static final String[] ABOUT_COLUMNS = {"app_name", "app_logo", "app_version", "app_description",
            "company", "email", "website", "contact"};

    public UserSession(Context context) {
        // Schema version 1; raising this number makes SQLite call onUpgrade on databases that
        // already exist.
        super(context, "hd_wallpaper.db", null, 1);
    }

    // MyApplication also calls this on an existing database, so each table is created only once.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS favourite (id TEXT PRIMARY KEY, cid TEXT, category_name TEXT, image TEXT, thumb TEXT, colors TEXT, views TEXT, total_rate TEXT, rate_avg TEXT, tags TEXT, type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS category (cid TEXT PRIMARY KEY, name TEXT, image TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS about (app_name TEXT, app_logo TEXT, app_version TEXT, app_description TEXT, company TEXT, email TEXT, website TEXT, contact TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<WallpaperDetail> getAllItems() {
        ArrayList<WallpaperDetail> items = new ArrayList<>();
        // Sorting by rowid gives insertion order. A favourite added again is deleted and
        // reinserted by CONFLICT_REPLACE, so it moves to the end.
        try (Cursor c = getReadableDatabase().query("favourite", FAVOURITE_COLUMNS, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Columns 0 to 8 fill the first nine arguments, followed by a fixed empty string,
                // then columns 9 and 10, then a fixed true. Neither fixed value is stored in the
                // table.
                items.add(new WallpaperDetail(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), "",
                        c.getString(9), c.getString(10), true));
            }
        }
        return items;
    }

    public void addFavourite(WallpaperDetail item) {
        String[] values = {item.getId(), item.getCid(), item.getCategoryName(), item.getImage(), item.getImageThumb(),
                item.getWallColors(), item.getTotalViews(), item.getTotalRate(), item.getRateAvg(), item.getWallTags(),
                item.getWallpaperType()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            row.put(FAVOURITE_COLUMNS[i], values[i]);
        }
        // Replace-on-conflict makes adding an id that is already a favourite overwrite that row
        // instead of failing on the primary key.
        getWritableDatabase().insertWithOnConflict("favourite", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete("favourite", "id = ?", new String[]{id});
    }

    public void saveCategories(ArrayList<Category> categories) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // If an exception is thrown partway, setTransactionSuccessful is never called and
            // endTransaction rolls back to the old list. An empty list leaves the table empty.
            db.delete("category", null, null);
            for (Category category : categories) {
                ContentValues row = new ContentValues();
                row.put("cid", category.getId());
                row.put("name", category.getName());
                row.put("image", category.getImage());
                db.insert("category", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("category", new String[]{"cid", "name", "image"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return categories;
    }

    /** Keeps AppConfig.itemAbout, the last app details from the server, for offline starts. */
    public void saveAppDetails() {
        // AppConfig.itemAbout must be set before this call, since every field is read from it.
        About about = AppConfig.itemAbout;
        String[] values = {about.getAppName(), about.getAppLogo(), about.getAppVersion(), about.getAppDescription(),
                about.getCompany(), about.getEmail(), about.getWebsite(), about.getContact()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            row.put(ABOUT_COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps the table at one row at most, holding the latest details.
        db.delete("about", null, null);
        db.insert("about", null, row);
    }

    public void saveAboutDetails() {
        saveAppDetails();
    }

    /** Puts the stored app details into AppConfig.itemAbout; false when none were stored. */
    public boolean loadAppDetails() {
        try (Cursor c = getReadableDatabase().query("about", ABOUT_COLUMNS, null, null, null, null, null)) {
            // An empty table leaves AppConfig.itemAbout unchanged.
            if (!c.moveToFirst()) {
                return false;
            }
            AppConfig.itemAbout = new About(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7));
            return true;
        }
    }

    public boolean isAboutDetailsSaved() {
        // Because this just calls loadAppDetails, it also copies the stored details into
        // AppConfig.itemAbout.
        return loadAppDetails();
    }
}
