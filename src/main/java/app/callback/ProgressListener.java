/*
 * A callback pair that reports fractional progress and, separately, that an operation has
 * finished.
 */
package app.callback;

public interface ProgressListener {
    void onFinish();

    void onProgress(float f);
}
