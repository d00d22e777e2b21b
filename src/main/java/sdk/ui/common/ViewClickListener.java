package sdk.ui.common;

import android.view.View;

/**
 * Hands a click on to the wrapped listener.
 */
public class ViewClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;

    public ViewClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
