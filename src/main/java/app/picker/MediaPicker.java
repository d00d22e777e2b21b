package app.picker;

/**
 * The media picker's kinds of pick.
 */
public class MediaPicker {

    public enum MediaPickType {
        IMAGE,
        VIDEO,
        PICK_AUDIO,
        DOCUMENTS
    }
}
