package app.callback;

/**
 * Results of uploading the device info to the server.
 */
public interface UploadResultCallback extends ResponseCallback {
    /**
     * The form parameters that were sent, as "key=value&..." text.
     */
    void onRequestParams(String params);

    /**
     * The server's feature authorisation, serialised by ServerInfoCodec.
     */
    void onServerInfo(String serverInfo);

    /**
     * The server allows no basic use of this device.
     */
    void onBasicTypeDisabled();
}
