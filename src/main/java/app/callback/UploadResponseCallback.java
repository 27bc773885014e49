package app.callback;

/**
 * The server's answer to an upload: HTTP status code and body.
 */
public interface UploadResponseCallback {
    void onResponse(int code, String responseInfo);
}
