/*
 * App types for message notifications, each with a one-byte code returned by getCode.
 */
package app.types;

public enum MessageAppType {

    /**
     * 0xFE casts to the byte -2.
     */
    G15MSG((byte) 0xFE),
    PHONE((byte) 0),
    SMS((byte) 1),
    WECHAT((byte) 2),
    QQ((byte) 3),
    SINA((byte) 4),
    FACEBOOK((byte) 5),
    /**
     * FACEBOOK and MESSENGER share code 5, so a code alone does not tell them apart.
     */
    MESSENGER((byte) 5),
    TWITTER((byte) 6),
    FLICKR((byte) 7),
    LINKIN((byte) 8),
    WHATS((byte) 9),
    LINE((byte) 10),
    INSTAGRAM((byte) 11),
    SNAPCHAT((byte) 12),
    SKYPE((byte) 13),
    GMAIL((byte) 14),
    DINGDING((byte) 15),
    WXWORK((byte) 16),
    OTHER((byte) 17),
    TIKTOK((byte) 18),
    TELEGRAM((byte) 19),
    CONNECTED2_ME((byte) 20),
    KAKAO_TALK((byte) 21),
    SHIELD_POLICE((byte) 22),
    ;

    MessageAppType(byte code) {
        this.code = code;
    }

    byte code ;

    public byte getCode() {
        return code;
    }
}
