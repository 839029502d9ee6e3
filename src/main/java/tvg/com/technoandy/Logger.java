/*
 * Sends form-encoded POSTs through AsyncHttpClient. Each log call starts from the base parameters
 * (app name and ANDROID_ID), adds its own non-null fields, and posts them to the given URL.
 * Responses are dropped on both success and failure. LOGSTATUS stores the status locally before
 * sending, and RETURNADSTATUS reads that value back.
 */
package tvg.com.technoandy;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Posts the device info, ad activity and user status to the apps server as form parameters.
 * The last status logged is kept in the SharedPreferences file named after the array name.
 */
public class Logger {
    private Context context;
    private String appName;
    private SharedPreferences preferences;
    /**
     * One client serves every post of this Logger. Requests run asynchronously, so the log calls
     * return at once.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    public Logger(Context context, String appName, String arrayName) {
        this.context = context;
        this.appName = appName;
        // arrayName only names the preferences file that holds "status".
        preferences = context.getSharedPreferences(arrayName, Context.MODE_PRIVATE);
    }

    public void LOGUSERDEVICEINFO(String url, String token, String appId, String version, String clientId) {
        RequestParams params = params();
        put(params, "token", token);
        put(params, "app_id", appId);
        put(params, "version", version);
        put(params, "client_id", clientId);
        post(url, params);
    }

    public void LOGACTIVITY(String url, String activity) {
        RequestParams params = params();
        put(params, "activity", activity);
        post(url, params);
    }

    public void LOGSTATUS(String url, String status) {
        // Stored before the post, so RETURNADSTATUS returns the new status even if the request
        // fails.
        preferences.edit().putString("status", status).apply();
        RequestParams params = params();
        put(params, "status", status);
        post(url, params);
    }

    /**
     * The last status logged, "ACTIVE" until one is.
     */
    public String RETURNADSTATUS() {
        return preferences.getString("status", "ACTIVE");
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        put(params, "app_name", appName);
        // The device id sent is the Settings.Secure ANDROID_ID.
        put(params, "device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return params;
    }

    private void put(RequestParams params, String key, String value) {
        // Null values are left out of the form rather than sent empty. For example, a null token
        // posts no token field.
        if (value != null) {
            params.put(key, value);
        }
    }

    private void post(String url, RequestParams params) {
        // Both handler bodies are empty, so the status code and body are discarded and a failed
        // post is not retried.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
