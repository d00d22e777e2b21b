/*
 * Each frame, `onDrawOver` finds the header for the top visible row through the provider and fills
 * a cached view for its layout. It then measures that view to the list's width, draws it at an
 * offset, and records the view and its top. Touch handling reads those recorded values: events on
 * the header are intercepted, and a lift inside it clicks the header view. The constructor
 * registers the object as both decoration and touch listener, so no other setup is needed.
 */
package sdk.core.feed.sticky;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws, over the top of the list, the nearest visible header at or above the first visible row,
 * pushed up by the next header as it arrives, and hands a tap on it to the header view.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * The list's side: where the headers are, which layout each uses and how it is filled.
     */
    public interface StickyHeaderProvider {
        int findStickyHeaderPosition(int itemPosition);

        boolean isStickyHeaderVisible(int position);

        int getStickyHeaderLayout(int position);

        void setupStickyHeader(View view, int position);
    }

    public final StickyHeaderProvider provider;
    /**
     * One view per layout id, reused and filled again for every header that uses that layout.
     */
    public final SparseArray<View> headerViews = new SparseArray<>();
    /**
     * The header drawn last, or null when none is shown; headerTop is where it was drawn.
     */
    public View headerView;
    public int headerPosition = RecyclerView.NO_POSITION;
    public float headerTop;

    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderProvider provider) {
        this.provider = provider;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Cleared every frame, so that in frames with no header drawn no touch counts as a header
        // hit.
        headerView = null;
        headerPosition = RecyclerView.NO_POSITION;
        if (parent.getChildCount() == 0) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        // A top child that has no adapter position, such as one being removed, draws no header.
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int position = provider.findStickyHeaderPosition(topPosition);
        if (!provider.isStickyHeaderVisible(position)) {
            return;
        }
        View header = headerViewFor(parent, provider.getStickyHeaderLayout(position));
        provider.setupStickyHeader(header, position);
        // The width is exactly the list's width. The height follows the header's layout params,
        // bounded by the list's height.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST),
                        0, header.getLayoutParams().height));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        float top = 0;
        // Starts at 1 because child 0 is the row under the header, and stops at the first later
        // visible header.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && provider.isStickyHeaderVisible(childPosition)) {
                // The offset is at most 0. With a header 40 high and the next header's top at 25,
                // it is -15, pushing the header up by 15; with that top at 100 it is 60, capped to
                // 0.
                top = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
        headerView = header;
        headerPosition = position;
        headerTop = top;
    }

    /**
     * Inflates against the list without attaching it, only the first time a layout is seen.
     */
    private View headerViewFor(RecyclerView parent, int layout) {
        View view = headerViews.get(layout);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            headerViews.put(layout, view);
        }
        return view;
    }

    private boolean onHeader(MotionEvent event) {
        // Uses the drawn top, so any part pushed above the list doesn't count as a hit.
        return headerView != null && event.getY() >= headerTop && event.getY() < headerTop + headerView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        // Taking the event keeps it from the rows under the header; it is also passed to
        // `onTouchEvent` so that a lift caught here still clicks.
        boolean onHeader = onHeader(event);
        if (onHeader) {
            onTouchEvent(recyclerView, event);
        }
        return onHeader;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onHeader(event)) {
            // A click happens only when the finger lifts inside the header's drawn area.
            headerView.performClick();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
