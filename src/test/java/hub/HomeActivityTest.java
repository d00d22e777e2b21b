/*
 * Robolectric tests that start HomeActivity against a local server from Screens.startServer and
 * check how the unified feed adapter renders and wires each kind of feed row. Each test queues
 * JSON rows with addFeed before the activity is built, because start builds it and then blocks
 * with waitFor until the feeds list holds the expected row count. The helpers row and card scroll
 * the RecyclerView to a position and wait for that row's view, since rows off screen have no view.
 * Tests then click controls and read the next started intent or the latest toast, so each read
 * must follow the click it checks.
 */
package hub;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.common.activities.VideoPlayerActivity;
import com.hubengagesdk.content.activities.CommentsAndLikesActivity;
import com.hubengagesdk.content.views.ContentView;
import com.hubengagesdk.dashboard.customviews.CustomErrorView;
import com.hubengagesdk.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.hubengagesdk.dragtodismiss.DragToDismissActivity;
import com.hubengagesdk.interactions.views.SurveyView;
import com.hubengagesdk.socialfeed.view.SocialFeedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import app.Screens;
import hub.feed.adapter.UnifiedFeedAdapter;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Opened in setUp and closed in tearDown, so every test starts with an empty queue of feed
     * rows and pages.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a content row of viewType 0 whose author is always id 5, "Ann". The extra text is
     * spliced inside the content object, so it must be empty or begin with a comma. For example,
     * content(1, "a", "") gives a content object holding only id, title and author.
     */
    private static String content(int id, String title, String extra) {
        return "{'viewType':0,'content':{'id':" + id + ",'title':'" + title + "','author':{'id':5,'name':'Ann'}" + extra + "}}";
    }

    /**
     * Builds a viewType 11 sticky header. The visibility is a View constant such as View.VISIBLE
     * or View.GONE, which the tests use to check that hidden headers collapse and are skipped.
     */
    private static String header(String title, int visibility) {
        return "{'viewType':11,'stickyHeader':{'title':'" + title + "','visibility':" + visibility + "}}";
    }

    /**
     * setup() runs the activity through create, start and resume, but the feed arrives
     * asynchronously, so the method polls until feeds.size() equals rows. Every row must be queued
     * before this call.
     */
    private HomeActivity start(int rows) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> activity.feeds.size() == rows);
        return activity;
    }

    /**
     * scrollToPosition only requests a scroll and the layout happens later, so the layout manager
     * is polled until it has a view for the position. The second lookup then returns the view that
     * is now laid out.
     */
    private static View row(HomeActivity activity, int position) {
        activity.feedList.scrollToPosition(position);
        waitFor(() -> activity.feedList.getLayoutManager().findViewByPosition(position) != null);
        return activity.feedList.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Only valid for content rows (viewType 0), because any other row's view fails the cast.
     */
    private static ContentView card(HomeActivity activity, int position) {
        return (ContentView) row(activity, position);
    }

    /**
     * Queues nine rows of different kinds, then checks each row's view type and one visible value
     * from each bound view.
     */
    @Test
    public void showsEachRowOfAMixedFeedByItsType() {
        server.addFeed("{'viewType':12,'contents':[{'id':100,'title':'Pager one'},{'id':101,'title':'Pager two'}]}");
        server.addFeed(header("Latest", View.VISIBLE));
        server.addFeed(content(1, "First story", ",'likesCount':2,'tags':['news','local']"));
        server.addFeed("{'viewType':8,'socialFeed':{'id':3,'text':'Hello world','user':{'id':6,'name':'Bo'}}}");
        server.addFeed("{'viewType':9,'interaction':{'question':'Favourite colour?','options':['Red','Blue']}}");
        server.addFeed(header("Hidden", View.GONE));
        server.addFeed("{'viewType':13}");
        server.addFeed("{'viewType':15}");
        server.addFeed("{'viewType':42,'socialFeed':{'id':4,'text':'Unknown kind'}}");

        HomeActivity activity = start(9);

        int[] types = {12, 11, 0, 8, 9, 11, 13, 15, 8};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], activity.adapter.getItemViewType(i));
        }
        CustomViewPagerLayoutUsingRecyclerView pager = (CustomViewPagerLayoutUsingRecyclerView) row(activity, 0)
                .findViewById(R.id.mCustomViewPagerLayout);
        assertEquals(2, pager.recyclerView.getAdapter().getItemCount());
        // Clicking the pager's first page starts an activity whose extra_id is 100, the id of the
        // first pager content.
        pager.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(100, shadowOf(activity).getNextStartedActivity().getIntExtra("extra_id", 0));
        assertEquals("Latest", ((TextView) row(activity, 1).findViewById(R.id.tv_sticky_header_title)).getText().toString());
        ContentView card = card(activity, 2);
        assertEquals("First story", card.title.getText().toString());
        assertEquals("Ann", card.author.getText().toString());
        // Each tag gets a '#' prefix and the tags are joined with a space, so ['news','local']
        // becomes "#news #local".
        assertEquals("#news #local", card.tags.getText().toString());
        assertEquals("2 likes", card.likes.getText().toString());
        assertEquals("Hello world", ((SocialFeedView) row(activity, 3)).text.getText().toString());
        assertEquals("Favourite colour?", ((SurveyView) row(activity, 4)).question.getText().toString());
        // The GONE header must also have a height of 0. Otherwise it would still take up space in
        // the list.
        View hidden = row(activity, 5);
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(0, hidden.getLayoutParams().height);
        // Rows of viewType 13 and 15 carry no data in their JSON, so "No connection" and
        // "Announcements" come from the row layouts themselves.
        assertEquals("No connection", ((TextView) row(activity, 6)).getText().toString());
        assertEquals("Announcements", ((TextView) row(activity, 7).findViewById(R.id.tvAnnouncement)).getText().toString());
        assertEquals("Unknown kind", ((SocialFeedView) row(activity, 8)).text.getText().toString());
    }

    /**
     * Covers a like that the server confirms, an unlike, and a like that the server refuses
     * because the content's permissions set canLike to false.
     */
    @Test
    public void likeIsConfirmedOrRefusedByTheServer() {
        server.addFeed(content(1, "Open", ",'likesCount':2"));
        server.addFeed(content(2, "Closed", ",'permissions':{'canLike':false,'canComment':true,'canViewComment':true}"));
        HomeActivity activity = start(2);

        card(activity, 0).likes.performClick();
        // The server confirms the like asynchronously, so the test waits for the label to change
        // from 2 to "3 likes, liked by you".
        waitFor(() -> card(activity, 0).likes.getText().toString().equals("3 likes, liked by you"));
        assertFalse(card(activity, 0).presenter.getContent().isLoading());
        // Rebinding every row proves the liked state is kept in the content model and does not
        // live only in the view.
        activity.adapter.notifyDataSetChanged();
        assertEquals("3 likes, liked by you", card(activity, 0).likes.getText().toString());
        card(activity, 0).likes.performClick();
        waitFor(() -> card(activity, 0).likes.getText().toString().equals("2 likes"));

        // Calls the presenter directly, which skips any check in the view. The server refuses with
        // a toast, and because no likesCount was given the count stays at 0 while loading is
        // cleared.
        card(activity, 1).presenter.toggleLike();
        waitFor(() -> "Liking this content is not allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 likes", card(activity, 1).likes.getText().toString());
        assertFalse(card(activity, 1).presenter.getContent().isLoading());
    }

    /**
     * Checks the extras that the comments tap and the likes long-tap put on their intents, then
     * opens CommentsAndLikesActivity with each intent.
     */
    @Test
    public void commentsAndLikesOpenWithTheContentsExtras() {
        server.addFeed(content(1, "Talked about", ",'likesCount':4,'comments':[{'comment':'Nice','user':{'id':7,'name':'Bob'}}]"));
        HomeActivity activity = start(1);

        card(activity, 0).comments.performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        Bundle extras = comments.getExtras();
        assertEquals(CommentsAndLikesActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, extras.getInt("extra_id"));
        assertTrue(extras.getBoolean("extra_is_for_comment"));
        // No permissions object was sent, so the can-like, can-comment and can-view-comment extras
        // are all expected to be true.
        assertTrue(extras.getBoolean("extra_can_like"));
        assertFalse(extras.getBoolean("extra_is_liked"));
        assertTrue(extras.getBoolean("extra_can_comment"));
        assertTrue(extras.getBoolean("extra_can_view_comment"));
        assertEquals("CONTENT", extras.getString("extra_from"));
        assertEquals("Talked about", extras.getString("extra_label"));
        assertFalse(extras.containsKey("CONTENT_TYPE"));
        CommentsAndLikesActivity commentScreen = Robolectric.buildActivity(CommentsAndLikesActivity.class, comments).setup().get();
        // Comments load asynchronously, so the test waits for both child views and for the second
        // one to have text. Child 0 holds the commenter's name and child 1 holds the comment.
        waitFor(() -> commentScreen.comments.getChildCount() == 2 && ((TextView) commentScreen.comments.getChildAt(1)).getText().length() > 0);
        assertEquals("Bob", ((TextView) commentScreen.comments.getChildAt(0)).getText().toString());
        assertEquals("Nice", ((TextView) commentScreen.comments.getChildAt(1)).getText().toString());

        card(activity, 0).likes.performLongClick();
        Intent likes = shadowOf(activity).getNextStartedActivity();
        assertFalse(likes.getExtras().getBoolean("extra_is_for_comment"));
        assertEquals(0, likes.getExtras().getInt("CONTENT_TYPE"));
        CommentsAndLikesActivity likeScreen = Robolectric.buildActivity(CommentsAndLikesActivity.class, likes).setup().get();
        // The likes screen shows the count from the likesCount of 4 that was carried over from the
        // card.
        waitFor(() -> likeScreen.likes.getText().toString().equals("4 likes"));
    }

    /**
     * One card (type 7, with a video and a comment by user 9) checks click, video, comments,
     * share, report and author targets. A second card with a thumbnail checks the drag-to-dismiss
     * preview.
     */
    @Test
    public void cardControlsReachTheirScreensAndTheListener() {
        server.addFeed(content(1, "Clip", ",'type':7,'video':{'url':'http://127.0.0.1/clip.mp4'},'comments':[{'comment':'Hi','user':{'id':9,'name':'Cy'}}]"));
        server.addFeed(content(2, "Photo", ",'thumbnail':'http://127.0.0.1/photo.png'"));
        HomeActivity activity = start(2);

        ContentView clip = card(activity, 0);
        clip.performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("extra_id", 0));
        clip.video.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        // The player reads its URL from the intent, and the shadow VideoView shows that the same
        // URL reached the view.
        assertEquals("http://127.0.0.1/clip.mp4", shadowOf(player.videoView).getVideoURIString());
        clip.comments.performClick();
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getExtras().getInt("CONTENT_TYPE"));
        clip.share.performClick();
        // Share starts a chooser. The intent it wraps under EXTRA_INTENT carries the card title as
        // its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Clip", share.getStringExtra(Intent.EXTRA_TEXT));
        clip.report.performClick();
        // Report shows a toast that quotes the title. A tap on the author reports user 5 (the
        // author), and a long-tap on comments reports user 9 (the commenter).
        assertEquals("Reported \"Clip\"", ShadowToast.getTextOfLatestToast());
        clip.author.performClick();
        assertEquals("Reported user 5", ShadowToast.getTextOfLatestToast());
        clip.comments.performLongClick();
        assertEquals("Reported user 9", ShadowToast.getTextOfLatestToast());

        card(activity, 1).thumbnail.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(DragToDismissActivity.class.getName(), preview.getComponent().getClassName());
        DragToDismissActivity media = Robolectric.buildActivity(DragToDismissActivity.class, preview).setup().get();
        // The preview exposes the thumbnail URL as the media view's content description.
        assertEquals("http://127.0.0.1/photo.png", media.media.getContentDescription());
        // A drag of 10 pixels leaves the preview open, while a drag as long as the media view's
        // full height finishes the activity.
        drag(media.media, 10);
        assertFalse(media.isFinishing());
        drag(media.media, media.media.getHeight());
        assertTrue(media.isFinishing());
    }

    /**
     * Sends down, move and up at x = 5 with the same timestamp, so the only thing that changes
     * between events is the vertical distance.
     */
    private static void drag(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5 + distance, 0));
    }

    /**
     * Rows: 0 a, 1 b, 2 header "Two", 3 c, 4 d, 5 hidden header, 6 e, 7 header "Seven", 8 f, 9 g.
     * That is ten rows in all.
     */
    @Test
    public void findStickyHeaderPositionWalksBackToTheNearestVisibleHeader() {
        server.addFeed(content(1, "a", ""));
        server.addFeed(content(2, "b", ""));
        server.addFeed(header("Two", View.VISIBLE));
        server.addFeed(content(3, "c", ""));
        server.addFeed(content(4, "d", ""));
        server.addFeed(header("Hidden", View.GONE));
        server.addFeed(content(5, "e", ""));
        server.addFeed(header("Seven", View.VISIBLE));
        server.addFeed(content(6, "f", ""));
        server.addFeed(content(7, "g", ""));
        HomeActivity activity = start(10);
        UnifiedFeedAdapter adapter = activity.adapter;

        // From 5 the search walks back past the GONE header at 5 and stops at 2. A header at 2
        // returns itself. Position 9 gives 7. Position 1 has no header before it and yields 0,
        // even though row 0 is content.
        assertEquals(2, adapter.findStickyHeaderPosition(5));
        assertEquals(2, adapter.findStickyHeaderPosition(2));
        assertEquals(7, adapter.findStickyHeaderPosition(9));
        assertEquals(0, adapter.findStickyHeaderPosition(1));
        // The hidden header at 5 gets the null sticky layout.
        assertEquals(R.layout.layout_sticky_view_header_null, adapter.getStickyHeaderLayout(5));

        activity.feedList.scrollToPosition(0);
        // With row 0 at the top no header precedes it, so the decoration holds no header view.
        drawFrame(activity.feedList);
        assertNull(activity.stickyHeaderDecoration.headerView);
        ((LinearLayoutManager) activity.feedList.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        // Once row 4 is the first row, the nearest visible header above it is 2, and the
        // decoration binds "Two".
        drawFrame(activity.feedList);
        assertEquals(2, activity.stickyHeaderDecoration.headerPosition);
        assertEquals("Two", ((TextView) activity.stickyHeaderDecoration.headerView.findViewById(R.id.tv_sticky_header_title)).getText().toString());

        // A tap at (5, 5) lands where the sticky header is drawn. Idling for 3 seconds lets the
        // scroll finish, and row 0 is then expected at the top.
        long now = SystemClock.uptimeMillis();
        activity.feedList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.feedList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((LinearLayoutManager) activity.feedList.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * Idles the main looper so any pending layout runs, then draws into a bitmap of the view's
     * size so the item decorations run. Bitmap.createBitmap throws if the view has zero width or
     * height, so the view must already be laid out.
     */
    private static void drawFrame(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Queues 25 rows, where the 20th (index 19) is a hidden header that still counts as a row.
     * Pages load at 10, 20 and 25 rows.
     */
    @Test
    public void reachingTheEndLoadsTheNextPageAndAFailureLeavesARetryRow() {
        for (int i = 1; i <= 25; i++) {
            server.addFeed(i == 20 ? header("Hidden", View.GONE) : content(i, "Story " + i, ""));
        }
        HomeActivity activity = start(10);
        RecyclerView list = activity.feedList;

        List<String> changes = new ArrayList<>();
        // Records each insert as "+start viewType" and each removal as "-start", so the test can
        // check the rows briefly added and removed at the end of the list.
        activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("+" + start + " " + activity.adapter.getItemViewType(start));
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                changes.add("-" + start);
            }
        });
        // Fails the next request, which is the page-2 load triggered by showing row 9, the last
        // row.
        server.failNext(1);
        list.scrollToPosition(9);
        waitFor(() -> activity.adapter.hasError());
        // A row of type 14 is inserted at 10 and then removed. That leaves 11 items, whose last
        // row is type 18 and holds the error view with its retry button.
        assertEquals(Arrays.asList("+10 14", "-10"), changes);
        assertEquals(11, activity.feeds.size());
        assertEquals(18, activity.adapter.getItemViewType(10));
        assertFalse(activity.adapter.hasLoadingItem());

        ((CustomErrorView) row(activity, 10).findViewById(R.id.errorView)).retry.performClick();
        // The retry click clears the error at once. Page 2 then brings the list to 20 rows with
        // "Story 11" at index 10.
        assertFalse(activity.adapter.hasError());
        waitFor(() -> activity.feeds.size() == 20);
        assertFalse(activity.adapter.hasLoadingItem());
        assertEquals("Story 11", card(activity, 10).title.getText().toString());
        assertEquals(2, activity.page);
        // Showing row 18 near the new end loads page 3, which brings the list to 25 rows.
        row(activity, 18);
        waitFor(() -> activity.feeds.size() == 25);
        assertEquals(3, activity.page);
    }

    /**
     * Checks that the pager starts auto-scrolling when bound and that the adapter's stop and start
     * calls reach the bound pager.
     */
    @Test
    public void autoScrollPayloadsStartAndStopThePager() {
        server.addFeed("{'viewType':12,'contents':[{'id':100,'title':'One'},{'id':101,'title':'Two'}]}");
        HomeActivity activity = start(1);
        CustomViewPagerLayoutUsingRecyclerView pager = (CustomViewPagerLayoutUsingRecyclerView) row(activity, 0)
                .findViewById(R.id.mCustomViewPagerLayout);
        assertTrue(pager.handlerRunning);

        // After AUTO_SCROLL_DELAY plus a 100 ms margin, the pager has moved from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CustomViewPagerLayoutUsingRecyclerView.AUTO_SCROLL_DELAY + 100));
        assertEquals(1, pager.currentPage);

        activity.adapter.stopAutoScroll();
        // The stop and start requests only reach the pager after the main looper runs, so each one
        // is followed by idle() before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pager.handlerRunning);
        activity.adapter.startAutoScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.handlerRunning);
    }
}
