/*
 * Shows contents as swipeable horizontal pages, one title per page, and can advance them on a
 * timer. A PagerSnapHelper makes each fling settle on a single page. The nextPage runnable, posted
 * on a main-looper handler, moves currentPage forward and reposts itself every AUTO_SCROLL_DELAY
 * until disableHandler removes it. enableHandler starts the loop, and setData calls it when
 * auto-scroll is on; handlerRunning keeps setData from posting a second loop.
 */
package com.hubengagesdk.dashboard.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.content.new_models.Content;

import java.util.ArrayList;
import java.util.List;

import sdk.core.feed.listener.OnViewPagerItemClickListener;

/**
 * A horizontal pager of contents that, while its handler runs, moves to the next page every few
 * seconds.
 */
public class CustomViewPagerLayoutUsingRecyclerView extends FrameLayout {
    /**
     * The time between automatic page moves, in milliseconds: 3 seconds.
     */
    public static final long AUTO_SCROLL_DELAY = 3000;

    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<Content> contents = new ArrayList<>();
    public OnViewPagerItemClickListener listener;
    public boolean autoScroll;
    public boolean handlerRunning;
    /**
     * The page the timer last moved to. No swipe updates it, so after a manual swipe the timer
     * continues from its own count.
     */
    public int currentPage;

    public final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!contents.isEmpty()) {
                // Wraps around: with 3 contents, pages go 0→1→2→0. An empty list skips the move
                // but still reposts, so the loop keeps running.
                currentPage = (currentPage + 1) % contents.size();
                recyclerView.smoothScrollToPosition(currentPage);
            }
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public CustomViewPagerLayoutUsingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new PageAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the contents; an auto-scrolling pager starts its handler if it is not running.
     */
    public void setData(List<Content> contents) {
        // The list is held by reference, not copied, and the adapter reads it directly.
        this.contents = contents;
        recyclerView.getAdapter().notifyDataSetChanged();
        // Starts the loop only when autoScroll is on and no loop is running, so repeated setData
        // calls do not stack runnables.
        if (autoScroll && !handlerRunning) {
            enableHandler();
        }
    }

    public void setOnViewPagerItemClickListener(OnViewPagerItemClickListener listener) {
        this.listener = listener;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void enableHandler() {
        // Removing first keeps at most one nextPage queued, even across repeated calls. With
        // autoScroll off, this call only stops the loop and clears handlerRunning.
        handler.removeCallbacks(nextPage);
        handlerRunning = autoScroll;
        if (autoScroll) {
            handler.postDelayed(nextPage, AUTO_SCROLL_DELAY);
        }
    }

    public void disableHandler() {
        // Removes any queued nextPage; until this runs, the loop keeps reposting itself on the
        // main looper.
        handler.removeCallbacks(nextPage);
        handlerRunning = false;
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView page = new TextView(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Content content = contents.get(position);
            ((TextView) holder.itemView).setText(content.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves since binding; the
                    // content is the one captured when the page was bound.
                    listener.onViewPagerItemClick(content, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }
}
