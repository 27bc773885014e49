/*
 * Builds short comma-separated text commands and replies, and sends each one through
 * ExcdController behind a header whose fifth word is the command's length. Every call passes true,
 * false and 0 as the controller's reply, progress and priority arguments.
 */
package com.melbeVo.app.device;

public class PedometerCommand {
    public static PedometerCommand instance;

    private PedometerCommand() {
    }

    public static PedometerCommand getInstance() {
        if (instance == null) {
            synchronized (PedometerCommand.class) {
                if (instance == null) {
                    instance = new PedometerCommand();
                }
            }
        }
        return instance;
    }

    public void requestStatus() {
        String cmd = "GET,0";
        // The header length 5 equals "GET,0".length(), the value send would compute.
        ExcdController.getInstance().a("KCT_PEDOMETER kct_pedometer 0 0 5 ", cmd.getBytes(), true, false, 0);
    }

    public void replyGet13(String p1, String p2) {
        // Example: p1 "7" and p2 "9" give "RET,GET,13,7,9", which is 14 characters, so the header
        // ends in 14.
        send("RET,GET,13," + p1 + "," + p2);
    }

    public void replyFlag51() {
        send("RET,GET,51");
    }

    public void replyGet14() {
        send("RET,GET,14");
    }

    public void replySet14On() {
        send("RET,SET,14,1");
    }

    public void replySet43On() {
        send("RET,SET,43,1");
    }

    public void setFlag15On() {
        send("SET,15,1");
    }

    public void setFlag14Off() {
        send("SET,14,0");
    }

    public void getFlag52() {
        send("GET,52");
    }

    public void getFlag51() {
        send("GET,51");
    }

    public void getFlag14() {
        send("GET,14");
    }

    public void getFlag10() {
        send("GET,10");
    }

    public void getFlag11() {
        send("GET,11");
    }

    public void getFlag13() {
        send("GET,13");
    }

    public void replyGet11(String p1, String p2) {
        send("RET,GET,11," + p1 + "," + p2);
    }

    public void replyGet52() {
        send("RET,GET,52");
    }

    private void send(String str) {
        // Length counts chars while getBytes counts encoded bytes; the two agree for the ASCII
        // text these methods build. Example: "GET,51" is 6 long, giving the header "KCT_PEDOMETER
        // kct_pedometer 0 0 6 ".
        int len = str.length();
        String tag = "KCT_PEDOMETER kct_pedometer 0 0 " + len + " ";
        ExcdController.getInstance().a(tag, str.getBytes(), true, false, 0);
        String msg = "send = " + tag + str;
    }
}
