package app.sdk.media.picker.album;

/**
 * What the album screen's controls ask of its presenter.
 */
public interface AlbumView {
    void previewItem(int position);

    void complete();

    void delete();

    void cropVideo();

    void cropImage();

    void onPageChanged(int position);

    void onScrollSettled(int position);

    void onScrollDragging(int position);
}
