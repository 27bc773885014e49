/*
 * Results of opening and closing photo taking, and whether a photo can be taken.
 */
package app.types;

public enum TakePhotoResult {
    OPEN_SUCCESS,
    OPEN_FALI,
    TAKEPHOTO_CAN,
    TAKEPHOTO_CAN_NOT,
    CLOSE_SUCCESS,
    CLOSE_FAIL,
    UNKONW
}
