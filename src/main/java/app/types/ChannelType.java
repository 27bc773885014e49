/*
 * Maps channel names to constants, and each label equals the lowercase string that fromString
 * accepts.
 */
package app.types;

public enum ChannelType {

    UNKONW("unkonw"), NORIC("noric"), HUITOP("huitop");

    ChannelType(String value) {
        this.label = value;
    }


    String label;

    /**
     * Unmatched names give UNKONW; a null value makes the string switch throw
     * NullPointerException.
     */
    public static ChannelType fromString(String value) {
        switch (value) {
            case "noric":
                return NORIC;
            case "huitop":
                return HUITOP;
            default:
                return UNKONW;
        }
    }

    public String getLabel() {
        return label;
    }
}
