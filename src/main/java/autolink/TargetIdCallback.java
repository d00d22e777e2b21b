package autolink;

import com.hubengagesdk.autolinklibrary.RichTextView;

import common.action.ActionExecutor;
import app.util.ContentPermissions;

/**
 * Opens content by numeric id, only after ActionExecutor lets the action proceed.
 */
public class TargetIdCallback implements ActionExecutor.Callback {
    public final RichTextView view;
    public final int targetId;

    public TargetIdCallback(RichTextView view, int targetId) {
        this.view = view;

        this.targetId = targetId;

    }

    @Override
    public void onExecute() {
        ContentPermissions.openById(RichTextView.contextOf(view), targetId, true);
    }
}
