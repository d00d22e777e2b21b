/*
 * Robolectric tests of HomeActivity's social feed: posts queued on the local server are shown
 * through showSocialFeed with a search key, then paged, filtered, added, deleted, flagged,
 * translated and opened through their links. setUp stores the signed-in user as id 1 named "Me",
 * queues twelve posts and records every FeedEvent from the presenter into events, so tests can
 * check both the list and the order of events. The helpers post, texts and tap each wait for a
 * row, read the repository's texts, or fire a link span and return the intent it started.
 */
package hub;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.dashboard.customviews.CustomErrorView;
import com.hubengagesdk.socialfeed.view.SocialFeedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import app.Screens;
import app.feed.presenter.FeedPresenter.FeedEvent;
import app.util.NumberUtils;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {
    private StandInServer server;
    private HomeActivity activity;
    private final List<FeedEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // User id 1 matches the author of Post 12, so that post counts as the user's own and shows
        // its delete control.
        NumberUtils.settings(RuntimeEnvironment.getApplication()).edit().putInt("user_id", 1).putString("user_name", "Me").commit();
        for (int i = 1; i <= 12; i++) {
            server.addPost("{'text':'Post " + i + (i % 4 == 0 ? " #news" : "") + "','user':{'id':" + (i == 12 ? 1 : 2) + ",'name':'U'}}");
        }
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The observer is added after the activity is built, so events only holds events from
        // later actions.
        activity.feedPresenter.feedEvents.observe(events::add);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private SocialFeedView post(int position) {
        activity.feedList.scrollToPosition(position);
        waitFor(() -> activity.feedList.getLayoutManager().findViewByPosition(position) != null);
        return (SocialFeedView) activity.feedList.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the presenter's repository rather than the views, so it also covers posts that are not
     * on screen.
     */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        activity.feedPresenter.repository.posts.forEach(post -> texts.add(post.text));
        return texts;
    }

    @Test
    public void loadsPagesOfTheKeyAndRetriesAFailedPage() {
        // The "#news" key keeps only Posts 12, 8 and 4, in that order. The empty key that follows
        // loads a first page of 10.
        activity.showSocialFeed("#news");
        waitFor(() -> activity.feeds.size() == 3);
        assertEquals(Arrays.asList("Post 12 #news", "Post 8 #news", "Post 4 #news"), texts());

        activity.showSocialFeed("");
        waitFor(() -> activity.feeds.size() == 10);
        assertEquals(8, activity.adapter.getItemViewType(0));
        assertEquals("Post 12 #news", post(0).text.getText().toString());

        // The failed page-2 load shows a toast containing 503 and adds an error row as the 11th
        // item, while the repository still holds 10 posts.
        server.failNext(1);
        activity.feedList.scrollToPosition(9);
        waitFor(() -> activity.adapter.hasError());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("503"));
        assertEquals(11, activity.feeds.size());
        assertEquals(10, activity.feedPresenter.repository.posts.size());

        activity.feedList.scrollToPosition(10);
        waitFor(() -> activity.feedList.getLayoutManager().findViewByPosition(10) != null);
        ((CustomErrorView) activity.feedList.getLayoutManager().findViewByPosition(10)).retry.performClick();
        RecyclerView list = activity.feedList;
        // Measures and lays out the list at its current size by hand, so the retry's row changes
        // are applied before the check that no loading row is left.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertFalse(activity.adapter.hasLoadingItem());
        waitFor(() -> !activity.adapter.hasError() && activity.feeds.size() >= 10);
        // Scrolling to the top and back to row 9 triggers the next page again, which ends with
        // Post 1 as the 12th and last post.
        activity.feedList.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        activity.feedList.scrollToPosition(9);
        waitFor(() -> activity.feeds.size() == 12);
        assertEquals("Post 1", texts().get(11));
        assertFalse(activity.adapter.hasLoadingItem());
    }

    /**
     * Checks that each request's answer only updates the list it was made for: a failed load
     * leaves an error row, a later load removes it, and a social answer that arrives late does not
     * replace the home feed.
     */
    @Test
    public void eachAnswerLandsOnlyInItsOwnListAndALaterLoadDropsTheErrorRow() {
        waitFor(() -> !activity.loading);
        server.addFeed("{'viewType':0,'content':{'id':1,'title':'Home story'}}");
        server.failNext(1);
        // Navigation item 1 loads the social feed, and its first request fails. The second click
        // loads 10 posts, and the extra idle shows that no error row comes back later.
        activity.navigation.getViewAtPosition(1).performClick();
        waitFor(() -> activity.adapter.hasError());
        activity.navigation.getViewAtPosition(1).performClick();
        waitFor(() -> activity.feeds.size() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(activity.adapter.hasError());
        assertEquals(10, activity.feeds.size());

        activity.feedPresenter.repository.posts.clear();
        // The social and home loads are started back to back. The social answer fills the
        // repository with 10 posts, yet the list keeps only the single home content row.
        activity.navigation.getViewAtPosition(1).performClick();
        activity.navigation.getViewAtPosition(0).performClick();
        waitFor(() -> activity.feedPresenter.repository.posts.size() == 10 && activity.feeds.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, activity.feeds.size());
        assertEquals(0, activity.adapter.getItemViewType(0));
    }

    /**
     * Clears events first, so the wait only ends on the ADD_FEED from this post and not from an
     * earlier one.
     */
    private void addPost(String text) {
        events.clear();
        ((EditText) activity.findViewById(R.id.etPost)).setText(text);
        activity.findViewById(R.id.btnPost).performClick();
        waitFor(() -> events.contains(FeedEvent.ADD_FEED));
    }

    /**
     * A new post goes to the top with id 13. That puts Post 12 (user 1, delete visible) at row 1
     * and Post 11 (user 2, delete hidden) at row 2.
     */
    @Test
    public void deletingAnOwnPostPostsItsEventsInOrder() {
        activity.showSocialFeed("");
        waitFor(() -> activity.feeds.size() == 10);
        addPost("Mine");
        assertEquals(View.VISIBLE, post(1).delete.getVisibility());
        assertEquals(View.GONE, post(2).delete.getVisibility());

        events.clear();
        post(1).delete.performClick();
        waitFor(() -> events.size() == 3);
        // Deleting Post 12 posts exactly these three events in this order and moves Post 11 up to
        // row 1.
        assertEquals(Arrays.asList(FeedEvent.START_DELETE_FEED, FeedEvent.UPDATE_DELETE_DATA, FeedEvent.COMPLETED_DELETE_FEED), events);
        assertEquals("Post 11", post(1).text.getText().toString());
        addPost("Next");
        // After "Next" (id 14) is added, the repository starts with 14, 13 and 11, since 12 was
        // deleted. The "#news" filter then finds only Posts 8 and 4.
        assertEquals(Arrays.asList(14, 13, 11), Arrays.asList(activity.feedPresenter.repository.posts.get(0).getId(),
                activity.feedPresenter.repository.posts.get(1).getId(), activity.feedPresenter.repository.posts.get(2).getId()));
        activity.showSocialFeed("#news");
        waitFor(() -> activity.feeds.size() == 2);
    }

    /**
     * Row 0 is Post 12, the user's own post. It is translated and then flagged, and the rebind
     * after flagging must keep its delete control and translation visible.
     */
    @Test
    public void flaggingAndAddingReachTheServerAndTheList() {
        activity.showSocialFeed("");
        waitFor(() -> activity.feeds.size() == 10);

        post(0).translate.performClick();
        waitFor(() -> post(0).translation.getVisibility() == View.VISIBLE);
        post(0).flag.performClick();
        waitFor(() -> events.contains(FeedEvent.UPDATE_FLAG_DATA_FEED) && post(0).flag.getText().toString().equals("Flagged"));
        assertFalse(post(0).flag.isEnabled());
        assertEquals(View.VISIBLE, post(0).delete.getVisibility());
        assertEquals(View.VISIBLE, post(0).translation.getVisibility());

        addPost("Fresh #news");
        // The added post goes to the top with the user name stored in setUp. The search key
        // "fresh" still finds "Fresh #news", which the repository marks as mine.
        assertEquals("Fresh #news", post(0).text.getText().toString());
        assertEquals("Me", post(0).userName.getText().toString());
        activity.showSocialFeed("fresh");
        waitFor(() -> activity.feeds.size() == 1 && activity.feedPresenter.repository.posts.get(0).mine);
    }

    /**
     * Finds the first match of linked in the text and fires the first ClickableSpan that covers
     * it. If no span covers that range, indexing the empty array throws.
     */
    private Intent tap(TextView view, String linked) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(linked);
        text.getSpans(at, at + linked.length(), ClickableSpan.class)[0].onClick(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The two posts queued here are the newest, so row 0 is the post with linkData and row 1 is
     * the plain post.
     */
    @Test
    public void postLinksOpenTheirIntentsAndHashtagsFilterTheFeed() {
        server.addPost("{'text':'Visit example.org or https://x.org, mail me@x.org, call 555-123-4567 #news','user':{'id':2,'name':'U'}}");
        server.addPost("{'text':'See short.ly/a and short.ly/b','linkData':{'urls':['https://real.example/1']},'user':{'id':2,'name':'U'}}");
        activity.showSocialFeed("");
        waitFor(() -> activity.feeds.size() == 10);
        TextView stored = post(0).text;
        TextView plain = post(1).text;

        // The stored URL replaces only the first short link. The second short link opens its own
        // text as the URL.
        assertEquals("https://real.example/1", tap(stored, "short.ly/a").getDataString());
        assertEquals("short.ly/b", tap(stored, "short.ly/b").getDataString());
        assertEquals("http://example.org", tap(plain, "example.org").getDataString());
        assertEquals("https://x.org", tap(plain, "https://x.org").getDataString());
        Intent mail = tap(plain, "me@x.org");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:me@x.org", mail.getDataString());
        Intent call = tap(plain, "555-123-4567");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-123-4567", call.getDataString());
        Intent share = tap(post(1).share, "Share");
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Visit example.org"));

        tap(post(1).text, "#news");
        waitFor(() -> activity.feeds.size() == 4);
        assertEquals("#news", activity.feedPresenter.currentKey);
    }

    /**
     * Row 2 is Post 10. A failed translation only shows a toast and leaves the translation hidden.
     * The retry shows the translated text with its language prefix.
     */
    @Test
    public void translationIsShownAndAFailureOnlyToasts() {
        activity.showSocialFeed("");
        waitFor(() -> activity.feeds.size() == 10);

        server.failNext(1);
        post(2).translate.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, post(2).translation.getVisibility());

        post(2).translate.performClick();
        waitFor(() -> post(2).translation.getVisibility() == View.VISIBLE);
        assertEquals("[en] Post 10", post(2).translation.getText().toString());
    }
}
