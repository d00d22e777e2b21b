/*
 * Forwards app bar expand and collapse requests to the held activity, looking up its app bar
 * layout on each call and calling setExpanded with true or false.
 */
package app.admin;

import com.hubengagesdk.common.activities.AdminManageActivity;

public class AdminAppBarListener extends AdminManageActivity.AppBarListener {
    public final AdminManageActivity activity;

    public AdminAppBarListener(AdminManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void expandAppBar() {
        activity.getAppBarLayout(activity).setExpanded(true);
    }

    @Override
    public void collapseAppBar() {
        activity.getAppBarLayout(activity).setExpanded(false);
    }
}
