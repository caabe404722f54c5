/*
 * Posts the request body to SERVER_URL on a background thread and turns every HD_WALLPAPER entry
 * without "success" into a Category. It stores the collected categories through UserSession before
 * returning. The callback is told at the start and then receives "1" or "0" (parse finished or an
 * exception was thrown), the status and message, and the list.
 */
package app.async;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.ListCallback;
import app.model.Category;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.JsonUtils;
import com.dorvaza.utils.UserSession;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the categories and keeps them in the database, where CategoriesFragment finds them when
 * offline. An entry with "success" carries a status and message instead.
 */
public class CategoryListTask extends AsyncTask<String, String, String> {

    private Context context;
    private ListCallback callback;
    private RequestBody request;
    /**
     * Filled in the background and handed over whole. If parsing fails partway through, it still
     * holds the entries read before the failure.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private String status = "0", message = "";

    public CategoryListTask(Context context, ListCallback callback, RequestBody request) {
        // Keeping the application context means the task holds no reference to the screen that
        // started it.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JsonUtils.okhttpPost(AppConfig.SERVER_URL, request);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                if (objJson.has("success")) {
                    status = objJson.getString("success");
                    message = objJson.getString("MSG");
                } else {
                    // Each of the three keys is required. A missing one throws, and the task
                    // reports "0".
                    categories.add(new Category(objJson.getString("cid"), objJson.getString("category_name"),
                            objJson.getString("category_image")));
                }
            }
            // An answer without categories leaves the stored ones in place.
            if (!categories.isEmpty()) {
                // The database write happens on the background thread, off the main thread.
                new UserSession(context).saveCategories(categories);
            }
            return "1";
        } catch (Exception e) {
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
        // The list is passed on "0" too, so callers should check strRes before trusting it.
        callback.onItems(strRes, status, message, categories);
        super.onPostExecute(strRes);
    }
}
