/*
 * Callback that reports a command code, two strings and whether the command succeeded.
 */
package app.callback;

public interface CommandListener {
    void onReply(int cmd, String n1, String n2, boolean isSuccess);
}
