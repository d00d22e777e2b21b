/*
 * Turns a list of UnifiedFeed entries into a RecyclerView of mixed rows: content, survey, social
 * feed, error, loading spinner, sticky header, announcement and a carousel of Content items. Each
 * entry's integer view type picks a layout in onCreateViewHolder and a binding branch in
 * onBindViewHolder, and a null entry stands for the loading row. The adapter also answers a
 * sticky-header decoration: it reports which positions are visible headers and fills in the
 * floating header view. The caller's feeds list is used directly and changed in place by the
 * loading and error helpers, which then send their own notify calls. The separate contents list
 * supplies every carousel row, and String payloads sent to position 0 start or stop that
 * carousel's auto-scroll.
 */
package hub.feed.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.list.adapter.ContentAdapterListener;
import sdk.core.feed.listener.OnStickyHeaderClickListener;
import sdk.core.feed.listener.OnViewPagerItemClickListener;
import sdk.core.feed.sticky.StickyHeaderDecoration;
import app.core.util.text.SpanUtils;
import sdk.core.social.listener.SocialFeedListener;
import sdk.ui.common.ViewClickListener;

import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.content.views.ContentView;
import com.hubengagesdk.dashboard.customviews.CustomErrorView;
import com.hubengagesdk.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.hubengagesdk.dashboard.newmodels.UnifiedFeed;
import com.hubengagesdk.interactions.views.SurveyView;
import com.hubengagesdk.socialfeed.view.SocialFeedView;
import com.hubengagesdk.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StickyHeaderProvider so the decoration can call findStickyHeaderPosition,
 * isStickyHeaderVisible, getStickyHeaderLayout and setupStickyHeader with the same adapter
 * positions that RecyclerView uses.
 */
public class UnifiedFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.StickyHeaderProvider {
    /**
     * The list passed to the constructor, held by reference, so entries the caller adds or removes
     * appear here once it notifies. A null entry marks the loading row. getItemCount treats a null
     * list as empty, but the other methods index into it without that check.
     */
    public ArrayList<UnifiedFeed> feeds;
    public OnStickyHeaderClickListener stickyHeaderClickListener;
    public ContentAdapterListener unifiedFeedClickListener;
    public Context context;
    /**
     * Set by addError and cleared by removeError. While true, removeError assumes the last entry
     * of feeds is the error row.
     */
    public boolean hasError = false;
    public OnViewPagerItemClickListener viewPagerClickListener;
    public SocialFeedListener socialFeedListener;
    /**
     * The one list that every type-12 carousel row is bound to. It is created empty in the
     * constructor so the bind code can call isEmpty on it, and setContents refills it in place
     * rather than replacing it.
     */
    public ArrayList<Content> contents;

    /**
     * Keeps the given context for inflating and for reading dimensions. The feeds argument is
     * stored as is, and contents starts empty, which keeps any carousel row hidden until
     * setContents runs and the row is rebound.
     */
    public UnifiedFeedAdapter(Context context, ArrayList<UnifiedFeed> feeds) {
        this.context = context;
        this.feeds = feeds;
        contents = new ArrayList<>();
    }

    /**
     * True only when the carousel list holds at least one item.
     */
    public boolean hasContents() {
        return contents != null && !contents.isEmpty();
    }

    /**
     * Walks backwards from itemPosition to the nearest visible header. With visible headers at 0
     * and 3, a query for 7 tests 7, 6, 5, 4, then 3 and returns 3. If no visible header is found
     * at or before the position, it returns 0 whether or not 0 is a header.
     */
    @Override
    public int findStickyHeaderPosition(int itemPosition) {
        // The do-while tests the starting position once even if it is negative or past the end. In
        // that case isStickyHeaderVisible catches the index error and returns false.
        do {
            if (isStickyHeaderVisible(itemPosition)) {
                return itemPosition;
            }
            itemPosition--;
        } while (itemPosition >= 0);
        return 0;
    }

    /**
     * Clears and then copies into the existing list, so any carousel already holding this list
     * sees the new items. Nothing is notified here, so a carousel row shows the change only after
     * the caller notifies it. A null argument makes addAll throw after clear; the exception is
     * printed and the list is left empty.
     */
    public void setContents(List<Content> contents) {
        try {
            if (this.contents != null) {
                this.contents.clear();
                this.contents.addAll(contents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the value from getItemViewType to a layout and holder. It returns null only if
     * inflation or holder construction throws, because the exception is caught and printed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v;

        try {
            switch (viewType) {

                case 9:
                    v = inflater.inflate(R.layout.item_interaction, parent, false);
                    return new SurveyViewHolder(v);

                case 8:
                    v = inflater.inflate(R.layout.item_socialfeed, parent, false);
                    return new SocialFeedViewHolder(v);

                case 18:
                    v = inflater.inflate(R.layout.item_error_view, parent, false);
                    return new ErrorViewHolder(v);

                case 14:
                    v = inflater.inflate(R.layout.progress_item, parent, false);
                    return new ProgressViewHolder(v);

                case 11:
                    v = inflater.inflate(R.layout.layout_sticky_view_header, parent, false);
                    return new StickyHeaderViewHolder(v);

                case 15:
                    v = inflater.inflate(R.layout.item_announcements, parent, false);
                    return new AnnouncementViewHolder(v);

                case 12:
                    v = inflater.inflate(R.layout.item_custom_view_pager_layout, parent, false);
                    return new ViewPagerViewHolder(v);

                case 0:
                    v = inflater.inflate(R.layout.item_idea, parent, false);
                    return new ContentViewHolder(v);

                // getItemViewType folds every unknown type into 8, so only type 13 reaches this
                // branch and gets the no-connection layout.
                default:
                    v = inflater.inflate(R.layout.layout_no_internet, parent, false);
                    return new NoConnectionViewHolder(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets the content and social feed views release their resources before the holder is reused.
     * Failures in release are logged and do not stop super from running. For every other holder
     * type nothing runs here, including super.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof SocialFeedViewHolder) {
                try {
                    SocialFeedView socialFeedView = ((SocialFeedViewHolder) holder).socialFeedView;
                    if (socialFeedView != null) {
                        socialFeedView.release();
                    }
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }
                super.onViewRecycled(holder);
            } else if (holder instanceof ContentViewHolder) {
                try {
                    if (((ContentViewHolder) holder).contentView != null) {
                        ((ContentViewHolder) holder).contentView.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                super.onViewRecycled(holder);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * True only for a non-null type-11 entry whose header reports View.VISIBLE. A hidden header, a
     * non-header entry, an index out of range or a null header object all give false; the last two
     * are caught as exceptions.
     */
    @Override
    public boolean isStickyHeaderVisible(int position) {
        boolean visible = false;
        try {
            if (feeds.get(position) != null && feeds.get(position).getViewType() == 11) {
                if (feeds.get(position).getStickyHeader().getVisibility() == View.VISIBLE)
                    visible = true;
            }
            return visible;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Zero when feeds is null, so RecyclerView asks for no rows in that case.
     */
    @Override
    public int getItemCount() {
        return feeds != null ? feeds.size() : 0;
    }

    /**
     * Passes the known types 11, 12, 13, 0, 9, 8, 15 and 18 through unchanged and returns 14 for a
     * null entry.
     */
    @Override
    public int getItemViewType(int position) {
        // a null entry is the loading item
        if (feeds.get(position) == null)
            return 14;
        else if (feeds.get(position).getViewType() == 11)
            return 11;
        else if (feeds.get(position).getViewType() == 12)
            return 12;
        else if (feeds.get(position).getViewType() == 13)
            return 13;
        else if (feeds.get(position).getViewType() == 0)
            return 0;
        else if (feeds.get(position).getViewType() == 9)
            return 9;
        else if (feeds.get(position).getViewType() == 8)
            return 8;
        else if (feeds.get(position).getViewType() == 15)
            return 15;
        else if (feeds.get(position).getViewType() == 18)
            return 18;
        // Any other type, for example 5, is shown as a social feed row.
        return 8;
    }

    /**
     * Dispatches on holder.getItemViewType() and reads the matching model from
     * feeds.get(position). Every case sits inside one try block, so if a cast or a getter throws
     * partway through, the row stays partly bound and the error is only printed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()) {
                case 0:
                    ((ContentViewHolder) holder).contentView.setData(unifiedFeedClickListener, feeds.get(position).getContent(), position);
                    break;

                case 9:
                    ((SurveyViewHolder) holder).surveyView.setData(unifiedFeedClickListener, feeds.get(position).getInteraction(), position);
                    break;

                case 8:
                    ((SocialFeedViewHolder) holder).socialFeedView.setData(feeds.get(position).getSocialFeed(), position, unifiedFeedClickListener, socialFeedListener);
                    break;

                // The error view gets the entry's Throwable from addError. The click listener is
                // set only when one exists, so a null listener leaves any earlier one on the view.
                case 18:
                    ((ErrorViewHolder) holder).errorView.setErrorData(feeds.get(position).getThrowable());
                    if (unifiedFeedClickListener != null)
                        ((ErrorViewHolder) holder).errorView.setOnUnifiedFeedItemClickListener(unifiedFeedClickListener);
                    break;

                // A loading row has a null entry, so it binds nothing from feeds and only makes
                // sure the spinner is shown.
                case 14:
                    ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    break;

                // When the header is visible, the row is sized through setItemVisible and filled
                // with icon, title, dividers and background. A hidden header collapses to zero
                // size instead of being removed from the list, which keeps positions stable for
                // the decoration.
                case 11:
                    StickyHeaderViewHolder stickyHeaderViewHolder = ((StickyHeaderViewHolder) holder);

                    if (feeds.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                        stickyHeaderViewHolder.setItemVisible(true);
                        // A header icon id of 0 means no icon. The click listener is attached only
                        // in this icon branch.
                        if (feeds.get(position).getStickyHeader().getIconResId() != 0) {
                            try {
                                // This runs inside the visible branch, so the header's visibility
                                // is always VISIBLE here and the icon is shown.
                                stickyHeaderViewHolder.iconView.setVisibility(feeds.get(position).getStickyHeader().getVisibility());
                                stickyHeaderViewHolder.iconView.setImageResource(feeds.get(position).getStickyHeader().getIconResId());
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                            stickyHeaderViewHolder.rootView.setOnClickListener(new ViewClickListener(view -> {
                                if (stickyHeaderClickListener != null) {
                                    stickyHeaderClickListener.onStickyHeaderClick();
                                }
                            }));
                        } else {
                            stickyHeaderViewHolder.iconView.setVisibility(View.GONE);
                        }


                        if (feeds.get(position).getStickyHeader().getTitle() != null) {
                            stickyHeaderViewHolder.titleView.setVisibility(View.VISIBLE);
                            stickyHeaderViewHolder.titleView.setText(feeds.get(position).getStickyHeader().getTitle());
                        } else {
                            stickyHeaderViewHolder.titleView.setVisibility(View.GONE);
                        }
                        // Both dividers take the same visibility value from the header model.
                        stickyHeaderViewHolder.dividerBottom.setVisibility(feeds.get(position).getStickyHeader().getDividerVisibility());
                        stickyHeaderViewHolder.dividerTop.setVisibility(feeds.get(position).getStickyHeader().getDividerVisibility());
                        // A background color of 0 is treated as unset and leaves the current
                        // background of the view in place.
                        if (feeds.get(position).getStickyHeader().getBackgroundColor() != 0) {
                            stickyHeaderViewHolder.rootView.setBackgroundColor(feeds.get(position).getStickyHeader().getBackgroundColor());
                        }
                    } else {
                        stickyHeaderViewHolder.setItemVisible(false);
                    }
                    break;

                // Announcement rows are inflated but have no data bound here.
                case 15:
                    break;

                // Every carousel row is given the shared contents list. The row collapses to zero
                // size while that list is empty and expands when it has items.
                case 12:
                    ViewPagerViewHolder viewPagerViewHolder = ((ViewPagerViewHolder) holder);
                    viewPagerViewHolder.viewPager.setData(contents);
                    if (viewPagerClickListener != null)
                        viewPagerViewHolder.viewPager.setOnViewPagerItemClickListener(viewPagerClickListener);

                    if (!contents.isEmpty()) {
                        viewPagerViewHolder.setItemVisible(true);
                    } else {
                        viewPagerViewHolder.setItemVisible(false);
                    }
                    break;

                // Reached by type 13, whose holder is a NoConnectionViewHolder, and shows its
                // message.
                default:
                    ((NoConnectionViewHolder) holder).textView.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the trailing null only if it is the last entry. With 5 entries whose last is null,
     * index 4 is removed, size becomes 4 and notifyItemRemoved(4) reports the old last index.
     */
    public void removeLoadingItem() {
        if (feeds != null && !feeds.isEmpty() && feeds.get(feeds.size() - 1) == null) {
            feeds.remove(feeds.size() - 1);
            notifyItemRemoved(feeds.size());
        }
    }

    /**
     * Appends a null entry and reports it at the new last index. There is no check for an existing
     * loading row, so calling this twice appends two.
     */
    public void addLoadingItem() {
        feeds.add(null);
        notifyItemInserted(feeds.size() - 1);
    }

    /**
     * Sends the "ENABLE_HANDLER" payload to position 0. The payload bind acts on it only when that
     * holder is a type-12 carousel, so auto-scroll is controlled only when the carousel is the
     * first row.
     */
    public void startAutoScroll() {
        if (getItemCount() >= 1)
            notifyItemChanged(0, "ENABLE_HANDLER");
    }

    public boolean hasError() {
        return hasError;
    }

    public boolean hasLoadingItem() {
        return feeds != null && !feeds.isEmpty() && feeds.get(feeds.size() - 1) == null;
    }

    /**
     * Same as startAutoScroll but with "DISABLE_HANDLER". The payload branch disables the handler
     * for any string other than ENABLE_HANDLER.
     */
    public void stopAutoScroll() {
        if (getItemCount() >= 1)
            notifyItemChanged(0, "DISABLE_HANDLER");
    }

    /**
     * Appends a type-18 entry that carries the throwable and refreshes the whole list. The flag
     * lets removeError find this row later as the last entry.
     */
    public void addError(Throwable throwable) {
        hasError = true;
        UnifiedFeed feed = new UnifiedFeed();
        feed.setViewType(18);
        feed.setThrowable(throwable);
        feeds.add(feed);
        notifyDataSetChanged();
    }

    public void setOnUnifiedFeedItemClickListener(ContentAdapterListener unifiedFeedItemClickListener) {
        this.unifiedFeedClickListener = unifiedFeedItemClickListener;
    }

    /**
     * A null argument is ignored, so the listener set before it stays in place.
     */
    public void setOnViewPagerItemClickListener(OnViewPagerItemClickListener onViewPagerItemClickListener) {
        if (onViewPagerItemClickListener != null)
            this.viewPagerClickListener = onViewPagerItemClickListener;
    }

    /**
     * Removes the last entry only while the flag is set, on the assumption that it is the error
     * row. With 6 entries, index 5 is removed and notifyItemRemoved(5) is sent. Calling it again
     * does nothing until addError runs.
     */
    public void removeError() {
        if (hasError) {
            hasError = false;
            feeds.remove(feeds.size() - 1);
            notifyItemRemoved(feeds.size());
        }
    }

    /**
     * Picks the layout the decoration inflates for the floating header. Only a visible type-11
     * entry gets the real header layout. Hidden headers, other types and any exception, including
     * a null entry, fall through to the null layout.
     */
    @Override
    public int getStickyHeaderLayout(int position) {
        try {
            if (feeds.get(position).getViewType() == 11) {
                if (feeds.get(position).getStickyHeader().getVisibility() == View.VISIBLE)
                    return R.layout.layout_sticky_view_header;
                else
                    return R.layout.layout_sticky_view_header_null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return R.layout.layout_sticky_view_header_null;
    }

    public void setOnStickyHeaderClickListener(OnStickyHeaderClickListener stickyHeaderClickListener) {
        this.stickyHeaderClickListener = stickyHeaderClickListener;
    }

    public void setSocialFeedListener(SocialFeedListener socialFeedListener) {
        this.socialFeedListener = socialFeedListener;
    }

    /**
     * Handles partial updates by looking only at the first payload. A UnifiedFeed payload
     * refreshes the existing views in place, a String payload controls carousel auto-scroll, and
     * anything else or no payload goes to super, which RecyclerView routes to the full
     * two-argument bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof UnifiedFeed) {
            if (holder != null) {
                try {
                    // Types 18, 14, 15 and 13 have no case here, so a UnifiedFeed payload leaves
                    // those rows unchanged.
                    switch (holder.getItemViewType()) {

                        case 0:
                            ((ContentViewHolder) holder).contentView.updateData(feeds.get(position).getContent(), position);
                            break;

                        case 9:
                            ((SurveyViewHolder) holder).surveyView.updateData(feeds.get(position).getInteraction());
                            break;

                        case 8:
                            // When the social feed model is marked as updated, the view gets an
                            // in-place updateData. Otherwise it gets a full setData with both
                            // listeners, as in the full bind.
                            if (feeds.get(position).getSocialFeed().isUpdated()) {
                                ((SocialFeedViewHolder) holder).socialFeedView.updateData(feeds.get(position).getSocialFeed(), position);
                            } else {
                                ((SocialFeedViewHolder) holder).socialFeedView.setData(feeds.get(position).getSocialFeed(), position, unifiedFeedClickListener, socialFeedListener);
                            }
                            break;

                        // Mirrors the full bind for headers, except that the icon is set to
                        // VISIBLE directly.
                        case 11:
                            StickyHeaderViewHolder stickyHeaderViewHolder = ((StickyHeaderViewHolder) holder);
                            if (feeds.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                                stickyHeaderViewHolder.setItemVisible(true);
                                if (feeds.get(position).getStickyHeader().getIconResId() != 0) {
                                    stickyHeaderViewHolder.iconView.setVisibility(View.VISIBLE);
                                    stickyHeaderViewHolder.iconView.setImageResource(feeds.get(position).getStickyHeader().getIconResId());
                                    stickyHeaderViewHolder.rootView.setOnClickListener(new ViewClickListener(view -> {
                                        if (stickyHeaderClickListener != null) {
                                            stickyHeaderClickListener.onStickyHeaderClick();
                                        }
                                    }));
                                } else {
                                    stickyHeaderViewHolder.iconView.setVisibility(View.GONE);
                                }


                                if (feeds.get(position).getStickyHeader().getTitle() != null) {
                                    stickyHeaderViewHolder.titleView.setVisibility(View.VISIBLE);
                                    stickyHeaderViewHolder.titleView.setText(feeds.get(position).getStickyHeader().getTitle());
                                } else {
                                    stickyHeaderViewHolder.titleView.setVisibility(View.GONE);
                                }
                                stickyHeaderViewHolder.dividerBottom.setVisibility(feeds.get(position).getStickyHeader().getDividerVisibility());
                                stickyHeaderViewHolder.dividerTop.setVisibility(feeds.get(position).getStickyHeader().getDividerVisibility());
                                if (feeds.get(position).getStickyHeader().getBackgroundColor() != 0) {
                                    stickyHeaderViewHolder.rootView.setBackgroundColor(feeds.get(position).getStickyHeader().getBackgroundColor());
                                }
                            } else {
                                stickyHeaderViewHolder.setItemVisible(false);
                            }
                            break;

                        // Rebinds the shared contents list and its visibility, but does not set
                        // the click listener again; the listener from the full bind stays on the
                        // view.
                        case 12:
                            ViewPagerViewHolder viewPagerViewHolder = ((ViewPagerViewHolder) holder);
                            viewPagerViewHolder.viewPager.setData(contents);
                            if (!contents.isEmpty()) {
                                viewPagerViewHolder.setItemVisible(true);
                            } else {
                                viewPagerViewHolder.setItemVisible(false);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof String) {
            // A String payload is acted on only for carousel holders; any other row ignores it.
            // The check against ENABLE_HANDLER ignores letter case.
            if (holder != null && holder.getItemViewType() == 12) {
                ViewPagerViewHolder viewPagerViewHolder = ((ViewPagerViewHolder) holder);
                try {

                    if (((String) payloads.get(0)).equalsIgnoreCase("ENABLE_HANDLER"))
                        viewPagerViewHolder.viewPager.enableHandler();
                    else
                        viewPagerViewHolder.viewPager.disableHandler();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Visibility is recomputed even if enabling or disabling the handler threw, so an
                // empty carousel stays collapsed.
                if (!contents.isEmpty()) {
                    viewPagerViewHolder.setItemVisible(true);
                } else {
                    viewPagerViewHolder.setItemVisible(false);
                }
            }
        } else {
            // Reached for an empty or null payload list and for payloads of any other class.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Fills the floating header view drawn by the decoration. Only the icon, title and click are
     * set here, not the dividers or background. A hidden header hides the whole view, and a null
     * header object leaves the view as it is.
     */
    @Override
    public void setupStickyHeader(View view, int position) {
        try {
            if (feeds.get(position).getStickyHeader() != null) {
                if (feeds.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                    ImageView iconView = view.findViewById(R.id.iv_sticky_header_title);
                    TextView titleView = view.findViewById(R.id.tv_sticky_header_title);

                    try {
                        if (feeds.get(position).getStickyHeader().getIconResId() != 0) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageResource(feeds.get(position).getStickyHeader().getIconResId());
                        } else {
                            iconView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                    // Unlike the row bind, the click listener here is attached whether or not
                    // there is an icon.
                    view.setOnClickListener(new ViewClickListener(view1 -> {
                        if (stickyHeaderClickListener != null) {
                            stickyHeaderClickListener.onStickyHeaderClick();
                        }
                    }));
                    // A null title reaches setText here, and TextView shows it as empty text.
                    titleView.setText(feeds.get(position).getStickyHeader().getTitle());
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id equals the adapter position, so inserting or removing a row earlier in the list
     * changes the id of every row after it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Tints the indeterminate spinner with the color from SpanUtils.getPrimaryColor. When that
     * returns -1, it uses the social_feed_username_color resource instead.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);

            if (SpanUtils.getPrimaryColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(SpanUtils.getPrimaryColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(R.color.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Holder for type 13, the only type that reaches the default branch of onCreateViewHolder.
     */
    private class NoConnectionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public NoConnectionViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.tvNoConnection);
        }
    }

    /**
     * Keeps the header's root and child views so binding does not have to look them up again. A
     * failed lookup is printed, and the fields it did not reach stay null.
     */
    public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView, dividerTop, dividerBottom;
        public ImageView iconView;
        public TextView titleView;

        public StickyHeaderViewHolder(View view) {
            super(view);
            this.rootView = view;
            try {
                titleView = view.findViewById(R.id.tv_sticky_header_title);
                iconView = view.findViewById(R.id.iv_sticky_header_title);
                dividerTop = view.findViewById(R.id.dividerTop);
                dividerBottom = view.findViewById(R.id.dividerBottom);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A hidden header is set to GONE and its layout params to zero width and height, so it
         * takes no space in the list. A visible header gets full width and the margin_45 dimension
         * as its height. The cast needs the root to already have RecyclerView layout params.
         */
        public void setItemVisible(boolean visible) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (visible) {
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.margin_45);
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the announcement text and image views. This adapter does not bind them.
     */
    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivAnnouncement;
        public TextView tvAnnouncement;

        public AnnouncementViewHolder(View view) {
            super(view);
            this.rootView = view;
            tvAnnouncement = view.findViewById(R.id.tvAnnouncement);
            ivAnnouncement = view.findViewById(R.id.ivAnnouncement);
        }
    }

    /**
     * Wraps the ContentView that both bind paths fill and that onViewRecycled releases.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentView contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.contentview);
        }
    }

    /**
     * Wraps the SocialFeedView that both bind paths fill and that onViewRecycled releases.
     */
    public static class SocialFeedViewHolder extends RecyclerView.ViewHolder {
        public SocialFeedView socialFeedView;

        public SocialFeedViewHolder(View itemView) {
            super(itemView);
            socialFeedView = itemView.findViewById(R.id.view_socialfeed);
        }
    }

    /**
     * Wraps the SurveyView that receives interaction data through setData and updateData.
     */
    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        public SurveyView surveyView;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            surveyView = itemView.findViewById(R.id.view_interaction);
        }
    }

    /**
     * Wraps the CustomErrorView that shows the Throwable stored by addError.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public CustomErrorView errorView;
        public View rootView;

        public ErrorViewHolder(View view) {
            super(view);
            this.rootView = view;
            errorView = view.findViewById(R.id.errorView);
        }
    }

    /**
     * Turns auto-scroll on when the holder is created and starts the row as GONE, so nothing shows
     * until a bind calls setItemVisible.
     */
    public class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        public CustomViewPagerLayoutUsingRecyclerView viewPager;
        public View rootView;

        public ViewPagerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewPager = itemView.findViewById(R.id.mCustomViewPagerLayout);
            try {
                viewPager.setAutoScroll(true);
                itemView.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Same zero-size collapse as the sticky header, but a visible carousel uses WRAP_CONTENT
         * height so it is sized by its content.
         */
        public void setItemVisible(boolean visible) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (visible) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            rootView.setLayoutParams(layoutParams);
        }
    }
}
