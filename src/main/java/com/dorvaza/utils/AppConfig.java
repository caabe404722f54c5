package com.dorvaza.utils;

import app.model.About;
import app.model.FileEntry;
import app.model.WallpaperDetail;

import java.util.ArrayList;

/**
 * App-wide state shared by the screens, the tasks and the database helper.
 */
public class AppConfig {

    /**
     * The backend every request is posted to; image paths from the server are relative to it. A
     * setting: it points at this machine, and the tests and the start example change it.
     */
    public static String SERVER_URL = "http://127.0.0.1:8080/";

    // The logged-in user.
    public static FileEntry itemUser;
    public static boolean isLogged = false;

    // The favourite wallpapers, loaded from the database at start.
    public static ArrayList<WallpaperDetail> itemList = new ArrayList<>();

    // Size of a wallpaper grid item, worked out by SplashActivity for two columns.
    public static int columnWidth, columnHeight;

    // From the app details: the GIF entry, the update prompt and the about page.
    public static boolean isGifEnabled = false, isAppUpdate = false;
    public static String appVersion = "", appUpdateMessage = "";
    public static About itemAbout;

    // Set by ProfileEditActivity so ProfileActivity shows the change on return.
    public static boolean isProfileUpdate = false;
}
