package app.net;

import java.io.IOException;
import java.util.Map;

import app.util.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts form parameters to the SDK's server and hands back the status code and body, off the
 * calling thread. A call that gets no answer reports code -1 with the error text. The server is
 * BASE_URL unless the system property sdk.base.url names another.
 */
public class HttpClient {
    private static final String BASE_URL = "https://www.vendor.example/";
    private static final OkHttpClient client = new OkHttpClient();
    private final boolean debug;

    public interface HttpCallback {
        void onResponse(int code, String body);
    }

    /** @param debug logs each request and its answer */
    public HttpClient(boolean debug) {
        this.debug = debug;
    }

    public void request(String path, Map<String, String> params, final HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        final String url = System.getProperty("sdk.base.url", BASE_URL) + path;
        if (debug) Logger.debug("POST " + url + " " + params);
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debug) Logger.debug("POST " + url + " failed: " + e);
                callback.onResponse(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (debug) Logger.debug("POST " + url + " -> " + response.code() + " " + body);
                callback.onResponse(response.code(), body);
                response.close();
            }
        });
    }
}
