package app.sdk.media.picker.listener;

import android.view.View;

/**
 * Told which album item was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
