/*
 * Starts a content list screen: init sets up the view's widgets first, then asks the view to load
 * its content.
 */
package app.content.presenter;

import app.content.contract.ContentListView;
import app.content.contract.ContentListPresenter;

public class ContentScreenPresenter implements ContentListPresenter {
    public ContentListView view;

    public ContentScreenPresenter(ContentListView view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.initViews();
        view.loadContent();
    }
}
