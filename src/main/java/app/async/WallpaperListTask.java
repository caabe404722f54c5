/*
 * Fetches one page of wallpapers by posting the request to AppConfig.SERVER_URL. Each item of the
 * reply's HD_WALLPAPER array becomes a WallpaperDetail, and entries holding a success key set
 * status and message instead. onStart runs before the post. onWallpaperPage runs after it with the
 * list, status, message, the num value, and "1" if parsing finished or "0" if it threw.
 */
package app.async;

import android.os.AsyncTask;

import app.callback.PageCallback;
import app.model.WallpaperDetail;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.JsonUtils;

import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperListTask extends AsyncTask<String, String, String> {

    private PageCallback callback;
    /**
     * Created in the constructor, so onWallpaperPage always receives a list. Items added before a
     * parse error stay in it.
     */
    private ArrayList<WallpaperDetail> wallpapers;
    private String status = "0", message = "";
    /**
     * Stays -1 unless some item carries num. When several items carry it, the last one wins.
     */
    private int pageNum = -1;
    private RequestBody request;

    public WallpaperListTask(PageCallback callback, RequestBody request) {
        this.callback = callback;
        this.request = request;
        this.wallpapers = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {

        String json = JsonUtils.okhttpPost(AppConfig.SERVER_URL, request);
        try {
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                // Entries with a success key are status records, not wallpapers. Their success and
                // MSG fill status and message.
                if (!objJson.has("success")) {
                    if (objJson.has("num"))
                        pageNum = Integer.parseInt(objJson.getString("num"));
                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String category_name = objJson.getString("category_name");
                    // Spaces become %20 so the paths can be used as URLs. For example, "a b.jpg"
                    // becomes "a%20b.jpg". The thumbnail path gets the same treatment.
                    String image = objJson.getString("wallpaper_image").replace(" ", "%20");
                    String image_thumb = objJson.getString("wallpaper_image_thumb").replace(" ", "%20");
                    String views = objJson.getString("total_views");
                    String downloads = objJson.getString("total_rate");
                    String rate = objJson.getString("rate_avg");
                    String tag = objJson.getString("wall_tags");
                    String type = objJson.getString("wallpaper_type");
                    String colour = objJson.getString("wall_colors");
                    // getBoolean throws if is_favorite is missing or not a boolean. Like any
                    // missing field above, that stops the loop and the task reports "0".
                    boolean isFavorite = objJson.getBoolean("is_favorite");

                    WallpaperDetail wallpaper = new WallpaperDetail(id, cid,
                            category_name, image, image_thumb, colour,
                            views, downloads, rate, "", tag, type, isFavorite);

                    wallpapers.add(wallpaper);
                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("MSG");
                }
            }

            return "1";
        } catch (final Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String strRes) {
        callback.onWallpaperPage(strRes, status, message, wallpapers, pageNum);
        super.onPostExecute(strRes);
    }
}
