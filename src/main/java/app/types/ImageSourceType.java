/*
 * Image source types, each holding a one-byte code in the public field code.
 */
package app.types;

public enum ImageSourceType {
    DEFAULT((byte)0),
    CUSTOM((byte)2),
    SERVER((byte)1),
    /**
     * Codes above 0x7F become negative bytes; for example, 0xA1 casts to -95.
     */
    A_GPS((byte)(0xFF & 0xA1)),
    G15_IMG_QR_CODE_APP_DOWNLOAD((byte)(0xFF & 0xA2)),   // BLE/QR 使用自定义的二维码图片（参数为二维码内容）
    G15_IMG_PROFILE((byte)(0xFF & 0xA3)),                // 点击手表卡片时显示的图片
    G15_IMG_THEME_1((byte)(0xFF & 0xA4)),                // 主题
    G15_IMG_THEME_2((byte)(0xFF & 0xA5)),   // 主题
    ;

    public byte code;

    private ImageSourceType(byte code) {
        this.code = code;
    }
}
