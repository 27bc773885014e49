/*
 * Chooses between the private and the public detection model.
 */
package app.types;

public enum DetectModelType {
    DETECT_MODEL_PRIVATE,
    DETECT_MODEL_PUBLIC
}
