package app.content.contract;

/**
 * Starts a content list screen.
 */
public interface ContentListPresenter {
    void init();
}
