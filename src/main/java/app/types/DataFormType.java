package app.types;

/**
 * Manual transfer, automatic upload, or reply to an app request.
 */
public enum DataFormType {

    DATA_FORM_HANDLER,// 手动传输

    DATA_FORM_AUTO,//自动上传

    DATA_FORM_APP;//请求指令


}
