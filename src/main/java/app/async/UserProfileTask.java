/*
 * Follows the AsyncTask order: onStart before the post, then onTriple after it with "1" when every
 * step succeeded or "0" after any exception. Besides reporting success and MSG, it rebuilds the
 * static AppConfig.itemUser, so code that reads it after onTriple sees the new profile.
 */
package app.async;

import android.os.AsyncTask;

import app.callback.TripleCallback;
import app.model.FileEntry;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.JsonUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the request and, for each entry in the "HD_WALLPAPER" array, replaces
 * AppConfig.itemUser with the profile fields returned by the server.
 */
public class UserProfileTask extends AsyncTask<String, String, String> {

    /**
     * Keep "0" and "" when the HD_WALLPAPER array is empty, even though the task then returns "1".
     */
    private String status = "0", message = "";
    private TripleCallback callback;
    private RequestBody request;

    public UserProfileTask(TripleCallback callback, RequestBody request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected String doInBackground(String... strings) {

        String json;
        try {
            json = JsonUtils.okhttpPost(AppConfig.SERVER_URL, request);

            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                status = objJson.getString("success");
                // optString gives "" for a missing MSG instead of throwing. The getString reads
                // around it throw on a missing key, which ends the task with "0" and leaves
                // itemUser as it was.
                message = objJson.optString("MSG");
                String user_id = objJson.getString("user_id");
                if (user_id != null) {
                    String name = objJson.getString("name");
                    String email = objJson.getString("email");
                    String phone = objJson.getString("phone");
                    // created_at and imgUrl are carried over from the previous itemUser through
                    // getName() and getDate(). itemUser must already be set, or the catch
                    // below returns "0".
                    String created_at = AppConfig.itemUser.getName();
                    String imgUrl = AppConfig.itemUser.getDate();

                    // Each entry builds a new FileEntry and replaces itemUser. With several
                    // entries the last one wins, and each reuses the two fields carried over from
                    // the one before.
                    AppConfig.itemUser = new FileEntry(user_id, name, email, phone, imgUrl, created_at);
                } else {
                    status = "0";
                }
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
        callback.onTriple(strRes, status, message);
        super.onPostExecute(strRes);
    }

}
