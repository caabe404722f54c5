/*
 * Posts a prepared request body to AppConfig.SERVER_URL on a background thread. It then reads the
 * status, message and user fields from the reply's HD_WALLPAPER array. The callback's onStart runs
 * before the request. Afterwards onSevenStrings hands over all six values on the UI thread,
 * together with "1" if the reply parsed or "0" if any step threw.
 */
package app.async;

import android.os.AsyncTask;

import app.callback.ExtendedCallback;
import com.dorvaza.utils.JsonUtils;

import com.dorvaza.utils.AppConfig;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthStatusTask extends AsyncTask<String, String, String> {

    /**
     * These defaults reach the callback unchanged when the array is empty. Each array entry
     * overwrites them, so the last entry wins.
     */
    private String status = "0", message = "", userId = "", userName = "", userEmail = "", authId = "";
    private ExtendedCallback callback;
    private RequestBody request;

    public AuthStatusTask(ExtendedCallback callback, RequestBody request) {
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
                message = objJson.getString("MSG");
                // User fields are read only when user_id is present. A missing name, auth_id or
                // email then throws and the task reports "0".
                if (objJson.has("user_id")) {
                    userId = objJson.getString("user_id");
                    userName = objJson.getString("name");
                    authId = objJson.getString("auth_id");
                    userEmail = objJson.getString("email");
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
        callback.onSevenStrings(strRes, status, message, userId, userName, userEmail, authId);
        super.onPostExecute(strRes);
    }

}
