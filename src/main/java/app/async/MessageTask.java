/*
 * Posts a request body to AppConfig.SERVER_URL in the background and reads success and MSG from
 * each entry of the reply's HD_WALLPAPER array. The callback hears onStart first. It then gets
 * onTriple with "1" when the reply parsed or "0" after any exception, plus the last status and
 * message read.
 */
package app.async;

import android.os.AsyncTask;

import app.callback.TripleCallback;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.JsonUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageTask extends AsyncTask<String, String, String> {

    private String status = "0", message = "";
    private TripleCallback callback;
    private RequestBody request;

    public MessageTask(TripleCallback callback, RequestBody request) {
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
            // An empty array leaves status "0" and message empty while still returning "1". With
            // several entries, the last entry's values are the ones sent.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                status = objJson.getString("success");
                message = objJson.getString("MSG");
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
