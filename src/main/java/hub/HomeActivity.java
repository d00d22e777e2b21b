/*
 * Shows one list that is either the paged home feed or a social post feed, and sends taps from its
 * rows, links and navigation to the matching action. Home pages come from `loadPage`, which
 * fetches on an io thread and hands the answer to `showPage` on the main thread to append to
 * `feeds`. In social mode `showSocialFeed` asks `feedPresenter` to load, and the presenter's
 * `clearFeed` and `refreshFeed` callbacks rebuild `feeds` from the repository's posts. Both modes
 * share `feeds` with the adapter and share the `loading`, `lastPage` and `socialMode` flags, which
 * the scroll listener reads before it asks for more. `showSocialFeed` and the navigation listener
 * use `adapter` and `feedPresenter`, so they depend on `initViews` having set those first.
 */
package hub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.ahbottomnavigation.AHBottomNavigation;
import com.hubengagesdk.ahbottomnavigation.AHBottomNavigationItem;
import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.dashboard.newmodels.UnifiedFeed;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;
import java.util.List;

import app.BrowserLauncher;
import app.R;
import app.content.contract.ContentListView;
import app.content.presenter.ContentScreenPresenter;
import app.error.TypedException;
import app.error.TypedThrowable;
import app.feed.listener.FeedListener;
import app.feed.presenter.FeedPresenter;
import app.feed.presenter.FeedRetry;
import app.feed.presenter.SocialFeedRepository;
import app.list.adapter.ContentAdapterListener;
import app.network.LikeApi;
import app.overlay.ChatMenuCallback;
import app.overlay.NotificationOverlayClickListener;
import app.overlay.OverlayItem;
import app.overlay.OverlayMenus;
import app.util.ContentPermissions;
import app.util.NumberUtils;
import autolink.LinkMode;
import autolink.OnLinkClickListener;
import hub.feed.adapter.UnifiedFeedAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import sdk.core.feed.listener.OnStickyHeaderClickListener;
import sdk.core.feed.sticky.StickyHeaderDecoration;
import sdk.core.social.listener.SocialFeedListener;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * The launcher: the home feed, loaded page by page from the server as the list reaches its end;
 * in social mode the list shows the social posts of a key, run by a FeedPresenter. The bottom
 * navigation switches between the two. On the first start the onboarding overlay walks through
 * the screen's parts, then the navigation prompts follow.
 */
public class HomeActivity extends AppCompatActivity implements ContentListView, ContentAdapterListener, OnStickyHeaderClickListener,
        FeedListener, SocialFeedListener, OnLinkClickListener {
    /**
     * This is the adapter's backing list: both modes clear and refill this same instance, then
     * notify the adapter.
     */
    public final ArrayList<UnifiedFeed> feeds = new ArrayList<>();
    public RecyclerView feedList;
    public UnifiedFeedAdapter adapter;
    public StickyHeaderDecoration stickyHeaderDecoration;
    /**
     * The last page loaded; loading is set while a page is on its way, lastPage once one came empty.
     */
    public int page;
    public boolean loading;
    public boolean lastPage;
    public FeedPresenter feedPresenter;
    public boolean socialMode;
    public AHBottomNavigation navigation;
    public RelativeLayout overlayLayout;
    public boolean onboardingFinished;
    /**
     * Set by the first run of the end handler, so later dismiss or skip events do nothing for the
     * rest of this activity's life.
     */
    private boolean overlayWalkEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // `showSocialFeed` just below dereferences `adapter` and `feedPresenter`, which
        // `initViews` creates, so both must exist by this point.
        new ContentScreenPresenter(this).init();
        // A launch that carries a "hashtag" extra opens straight into that tag's social posts.
        if (getIntent().hasExtra("hashtag")) {
            showSocialFeed(getIntent().getStringExtra("hashtag"));
        }
        setUpNavigation();
        // The prompts point at views, so they start once the screen is laid out.
        navigation.post(this::startOnboarding);
    }

    public void setUpNavigation() {
        navigation = findViewById(R.id.navigation);
        // Chat (2) and recognition (3) are added only when supported, so the items present can be
        // three, four or five.
        navigation.addItem(new AHBottomNavigationItem(getString(R.string.tab_home), 0));
        navigation.addItem(new AHBottomNavigationItem(getString(R.string.tab_social), 1));
        if (BrowserLauncher.isChatSupported(this)) {
            navigation.addItem(new AHBottomNavigationItem(getString(R.string.messages), 2));
        }
        if (BrowserLauncher.isRecognitionSupported(this)) {
            navigation.addItem(new AHBottomNavigationItem(getString(R.string.overlay_recognition), 3));
        }
        navigation.addItem(new AHBottomNavigationItem(getString(R.string.overlay_notifications), 4));
        // Only features 0 and 1 are handled here; any other value leaves the list as it is.
        navigation.listener = feature -> {
            // `socialMode` is cleared first so that `showPage` keeps the answer, and `lastPage` is
            // reset so that scroll paging works again after an empty page.
            if (feature == 0) {
                socialMode = false;
                lastPage = false;
                adapter.removeError();
                feeds.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);
            } else if (feature == 1) {
                showSocialFeed("");
            }
        };
    }

    /**
     * Walks through the overlay steps unless already done, then the navigation prompts, each of
     * which shows once.
     */
    public void startOnboarding() {
        // The disable flag is read from saved settings with a default of false, and the shared
        // static dialog list is emptied so that no prompts from an earlier start carry over.
        OverlayMenus.disabled = NumberUtils.settings(this).getBoolean("overlay_disabled", false);
        OverlayMenus.dialogs.clear();
        overlayLayout = findViewById(R.id.overlayLayout);
        ArrayList<OverlayItem> items = new ArrayList<>();
        items.add(overlayItem(R.id.etPost, "overlay_post", R.string.overlay_post, R.string.overlay_post_msg));
        items.add(overlayItem(R.id.feedList, "overlay_menu_featured", R.string.overlay_feed, R.string.overlay_feed_msg));
        items.add(overlayItem(R.id.navigation, "overlay_menu_menus", R.string.overlay_menus, R.string.overlay_menus_msg));
        if (BrowserLauncher.isChatSupported(this)) {
            items.add(overlayItem(R.id.navigation, "overlay_menu_chat", R.string.messages, R.string.overlay_action_menu_msg));
            // Chat is the third item `setUpNavigation` adds, so position 2 is its view; this only
            // runs when that item exists.
            items.get(items.size() - 1).setView(navigation.getViewAtPosition(2));
        }
        // A close pressed with a finger also presses the prompt under it: the walk ends once.
        OverlayMenus.OverlayDismissListener overlayEnded = () -> {
            if (overlayWalkEnded) {
                return;
            }
            overlayWalkEnded = true;
            // Saved under the same "overlay_home" tag that is passed to `OverlayMenus.start`
            // below.
            NumberUtils.saveFlag(this, "overlay_home", true);
            // A synthetic non-focal press moves the callback on to the navigation prompts, and its
            // completion sets `onboardingFinished`.
            new ChatMenuCallback(this, navigation, getString(R.string.overlay_background), getString(R.string.overlay_text),
                    OverlayMenus.dialogs, () -> onboardingFinished = true).onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
        };
        // Skip gets the same end handler as close, so either way the walk ends only once.
        findViewById(R.id.btnOverlaySkip).setOnClickListener(
                new NotificationOverlayClickListener(this, OverlayMenus.dialogs, overlayEnded, overlayLayout));
        OverlayMenus.start(this, overlayLayout, R.id.btnOverlayClose, items, "overlay_home", getString(R.string.overlay_title), overlayEnded);
    }

    /**
     * Binds one overlay step to the view with that id. The tag names the step, and the strings are
     * resolved now.
     */
    private OverlayItem overlayItem(int view, String tag, int title, int message) {
        OverlayItem item = new OverlayItem();
        item.setView(findViewById(view));
        item.setTag(tag);
        item.setTitle(getString(title));
        item.setMessage(getString(message));
        return item;
    }

    /**
     * A tapped hashtag shows the social posts that carry it.
     */
    @Override
    public void onLinkClicked(LinkMode mode, String matchedText, SocialFeedDataModel obj) {
        showSocialFeed(matchedText);
    }

    @Override
    public void initViews() {
        feedList = findViewById(R.id.feedList);
        feedList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnifiedFeedAdapter(this, feeds);
        adapter.setOnUnifiedFeedItemClickListener(this);
        adapter.setOnStickyHeaderClickListener(this);
        adapter.setSocialFeedListener(this);
        // A pager tap opens the content by its id, as action 0 does for a feed row.
        adapter.setOnViewPagerItemClickListener((content, position) -> ContentPermissions.openById(this, content.getId(), true));
        feedPresenter = new FeedPresenter(this, new SocialFeedRepository(this));
        // Every error the presenter reports goes to `showFeedError`.
        feedPresenter.errorEvents.observe(this::showFeedError);
        EditText post = findViewById(R.id.etPost);
        // Posting from the home feed first switches to the social list so the new post appears
        // there. The field is then emptied.
        findViewById(R.id.btnPost).setOnClickListener(v -> {
            if (!socialMode) {
                showSocialFeed("");
            }
            feedPresenter.addPost(post.getText().toString());
            post.setText(null);
        });
        feedList.setAdapter(adapter);
        stickyHeaderDecoration = new StickyHeaderDecoration(feedList, adapter);
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A hidden header at the end has no height and is never seen: the row before it is the end.
                int end = adapter.getItemCount() - 1;
                // With an empty list `end` is -1, and `findLastVisibleItemPosition` returns
                // `NO_POSITION` (-1), so the test below passes unless a flag blocks it.
                while (end > 0 && adapter.getItemViewType(end) == 11 && !adapter.isStickyHeaderVisible(end)) {
                    end--;
                }
                // No request while one is running, after an empty page, or while an error row
                // shows; that row is retried through action 18. For example, with rows 0–20 and
                // row 20 visible, page + 1 is asked for.
                if (!loading && !lastPage && !adapter.hasError()
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= end) {
                    if (socialMode) {
                        // In social mode the flag and the loading row are set here. The presenter
                        // is asked for the current key's next page (true).
                        loading = true;
                        adapter.addLoadingItem();
                        feedPresenter.loadFeed(feedPresenter.currentKey, true);
                    } else {
                        loadPage(page + 1);
                    }
                }
            }
        });
    }

    @Override
    public void loadContent() {
        loadPage(1);
    }

    public void loadPage(int next) {
        // Set before the request so that scroll events during it start no second load. Only later
        // pages get a loading row, which `showPage` or `showLoadError` removes.
        loading = true;
        if (next > 1) {
            adapter.addLoadingItem();
        }
        // `defer` makes the call at subscribe time, so it runs on the io thread. The answer comes
        // back on the main thread because it touches the adapter.
        Observable.defer(() -> LikeApi.getInstance().getFeed(next))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> showPage(next, answer), this::showLoadError);
    }

    public void showPage(int next, BaseModel<List<UnifiedFeed>> answer) {
        // A page that arrives after the switch to social mode is dropped so that it doesn't mix
        // with the posts.
        if (socialMode) {
            return;
        }
        // An unsuccessful answer takes the same path as a thrown error and carries the server's
        // message.
        if (!answer.isSuccess()) {
            showLoadError(new TypedException(answer.getErrorMessage()));
            return;
        }
        loading = false;
        adapter.removeLoadingItem();
        // `page` advances only on success, so after a failure `page + 1` asks for the same page
        // again.
        page = next;
        // An empty page stops scroll paging until home is selected again.
        lastPage = answer.getData().isEmpty();
        for (UnifiedFeed feed : answer.getData()) {
            // Rows of view type 12 also hand their contents to the adapter before all rows are
            // appended.
            if (feed.getViewType() == 12) {
                adapter.setContents(feed.getContents());
            }
        }
        feeds.addAll(answer.getData());
        adapter.notifyDataSetChanged();
    }

    public void showLoadError(Throwable throwable) {
        // The error row makes `hasError` true, which stops scroll paging until action 18 removes
        // it.
        loading = false;
        adapter.removeLoadingItem();
        adapter.addError(throwable);
    }

    /**
     * Switches the list to the social posts of the key (a hashtag, or empty for all).
     */
    public void showSocialFeed(String key) {
        // `loading` stays set until the presenter calls `refreshFeed`, so scrolling meanwhile
        // starts no page.
        socialMode = true;
        loading = true;
        adapter.removeError();
        feedPresenter.loadFeed(key, false);
    }

    @Override
    public void refreshFeed() {
        // Refreshes that come while the home feed shows are ignored.
        if (!socialMode) {
            return;
        }
        loading = false;
        lastPage = false;
        // An error row, when present, is taken as the last entry of `feeds`. It is put back after
        // the rebuilt posts.
        UnifiedFeed error = adapter.hasError() ? feeds.get(feeds.size() - 1) : null;
        feeds.clear();
        for (SocialFeedDataModel post : feedPresenter.repository.posts) {
            UnifiedFeed feed = new UnifiedFeed();
            // Each repository post becomes one row of view type 8 that carries the post.
            feed.setViewType(8);
            feed.socialFeed = post;
            feeds.add(feed);
        }
        if (error != null) {
            feeds.add(error);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The posts are being reloaded: the list empties until they arrive.
     */
    @Override
    public void clearFeed() {
        loading = true;
        feeds.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed social call shows its message; a failed page load also leaves a retry row.
     */
    public void showFeedError(TypedThrowable error) {
        // Shows the cause's message when there is a cause, and otherwise the error's own message.
        Toast.makeText(this, error.getCause() == null ? error.getMessage() : error.getCause().getMessage(), Toast.LENGTH_SHORT).show();
        // An error row is added only for a social load that was running and only if none shows
        // yet, so repeated errors leave one row.
        if (socialMode && loading && !adapter.hasError()) {
            adapter.removeLoadingItem();
            adapter.addError(error.getCause());
        }
    }

    @Override
    public void onDeleteFeed(SocialFeedDataModel post, int position) {
        feedPresenter.deletePost(post);
    }

    @Override
    public void onFlagFeed(SocialFeedDataModel post, int position) {
        feedPresenter.flagPost(post);
    }

    @Override
    public void onTranslateFeed(SocialFeedDataModel post, int position) {
        feedPresenter.translatePost(post);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only between resume and pause.
        adapter.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stopAutoScroll();
    }

    @Override
    public void onContentAction(int action, Content content, int position) {
        // Action 0 opens the content, 18 retries the failed load for the current mode, 3 shares
        // the title as plain text, and 17 or 23 show a reported toast. Other codes do nothing.
        if (action == 0) {
            ContentPermissions.openById(this, content.getId(), true);
        } else if (action == 18 && socialMode) {
            // Loading until the reload, so that the list's next layout starts no page of its own.
            loading = true;
            // The presenter retries the failed social call after the error row is removed.
            adapter.removeError();
            new FeedRetry(feedPresenter).retry();
        } else if (action == 18) {
            // The home retry asks for `page + 1` again, since `page` didn't advance on the
            // failure.
            adapter.removeError();
            loadPage(page + 1);
        } else if (action == 3) {
            // The chooser has no title.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content.getTitle());
            startActivity(Intent.createChooser(share, null));
        } else if (action == 17 || action == 23) {
            Toast.makeText(this, getString(R.string.reported, content.getTitle()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserAction(int action, int userId, int position) {
        Toast.makeText(this, getString(R.string.user_reported, userId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStickyHeaderClick() {
        // A tap on the sticky header scrolls the list back to the top.
        feedList.smoothScrollToPosition(0);
    }
}
