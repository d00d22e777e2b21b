package app.content.contract;

/**
 * The screen that lists contents.
 */
public interface ContentListView {
    void initViews();

    void loadContent();
}
