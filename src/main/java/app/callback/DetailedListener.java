/*
 * Extends ResultListener with callbacks for a count, indexed pairs of detail text, plain messages
 * and fractional progress.
 */
package app.callback;

public interface DetailedListener extends ResultListener {
    void onCount(int count);
    void onDetail(int i, String text1, String text2);
    void onMessage(String text);
    void onScale(float progress);
}
