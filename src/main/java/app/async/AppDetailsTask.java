/*
 * Posts the request body to SERVER_URL on a background thread, then reads the HD_WALLPAPER array.
 * It writes the about details, the GIF switch and the update fields into the static AppConfig.
 * onPreExecute tells the callback that work has begun. onPostExecute gives it "1" when the request
 * and parsing finished, or "0" when any exception was thrown, together with the status and
 * message.
 */
package app.async;

import android.os.AsyncTask;

import app.callback.DataCallback;
import app.model.About;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.JsonUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches get_app_details into AppConfig: the about details, the GIF switch and the update prompt.
 * An entry with "success" carries a status and message instead; "-1" means unauthorized.
 */
public class AppDetailsTask extends AsyncTask<String, String, String> {

    /**
     * These stay "0" and empty when no entry has "success", and the callback receives them as they
     * are.
     */
    private String status = "0", message = "";
    private DataCallback callback;
    private RequestBody request;

    public AppDetailsTask(DataCallback callback, RequestBody request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JsonUtils.okhttpPost(AppConfig.SERVER_URL, request);

            // An answer without the HD_WALLPAPER key throws here and is reported as "0".
            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                if (objJson.has("success")) {
                    status = objJson.getString("success");
                    message = objJson.getString("MSG");
                } else {
                    // Every key is required. A missing one throws JSONException and the task
                    // returns "0", but any AppConfig fields already assigned in this entry keep
                    // their new values.
                    AppConfig.itemAbout = new About(objJson.getString("app_name"), objJson.getString("app_logo"),
                            objJson.getString("app_version"), objJson.getString("app_description"),
                            objJson.getString("app_company"), objJson.getString("app_email"),
                            objJson.getString("app_website"), objJson.getString("app_contact"));
                    AppConfig.isGifEnabled = objJson.getBoolean("gif_status");
                    AppConfig.isAppUpdate = objJson.getBoolean("app_update_status");
                    AppConfig.appVersion = objJson.getString("app_new_version");
                    AppConfig.appUpdateMessage = objJson.getString("app_update_desc");
                }
            }
            // "1" only means the request and parsing completed. The server's own verdict is in
            // status.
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
        // Runs on the main thread, so the callback may update views directly.
        callback.onResult(strRes, status, message);
        super.onPostExecute(strRes);
    }
}
