package autolink;

import com.hubengagesdk.autolinklibrary.RichTextView;

import lib.access.gate.ActionGate;
import lib.sdk.util.ContentPermissions;

/**
 * Opens content by numeric id, only after ActionGate lets the action proceed.
 */
public class TargetIdCallback implements ActionGate.Callback {
    public final RichTextView view;
    public final int targetId;

    public TargetIdCallback(RichTextView view, int targetId) {
        this.view = view;

        this.targetId = targetId;

    }

    @Override
    public void onProceed() {
        ContentPermissions.openById(RichTextView.contextOf(view), targetId, true);
    }
}
