package autolink;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.Spanned;
import android.view.MotionEvent;

import com.hubengagesdk.autolinklibrary.RichTextView;
import com.hubengagesdk.content.activities.CommentsAndLikesActivity;
import com.hubengagesdk.content.views.ContentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.Screens;
import hub.HomeActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichTextViewTest {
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
     * Finds the first occurrence of the text and returns the first PressableSpan covering it; if
     * nothing covers it the array access throws and fails the test.
     */
    private static PressableSpan span(RichTextView view, String linked) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(linked);
        return text.getSpans(at, at + linked.length(), PressableSpan.class)[0];
    }

    private static void touch(RichTextView view, int action, PressableSpan target) {
        Spanned text = (Spanned) view.getText();
        // Touching the middle of the span keeps the point inside it even when its edges meet other
        // text.
        int offset = (text.getSpanStart(target) + text.getSpanEnd(target)) / 2;
        float x = view.getLayout().getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        // Two pixels below the line's top plus the top padding keeps y inside the span's line
        // rather than on its border.
        float y = view.getLayout().getLineTop(view.getLayout().getLineForOffset(offset)) + view.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the movement method, which decides press and click, skipping
        // normal view dispatch.
        view.getMovementMethod().onTouchEvent(view, (Spannable) view.getText(), MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private HomeActivity home(String description, String extra) {
        // extra is spliced into the content object after description, so callers pass it starting
        // with a comma or as an empty string.
        server.addFeed("{'viewType':0,'content':{'id':1,'title':'T','description':'" + description + "'" + extra + "}}");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> activity.feeds.size() == 1);
        return activity;
    }

    private static RichTextView description(HomeActivity activity) {
        activity.feedList.scrollToPosition(0);
        waitFor(() -> activity.feedList.getLayoutManager().findViewByPosition(0) != null);
        return ((ContentView) activity.feedList.getLayoutManager().findViewByPosition(0)).description;
    }

    @Test
    public void contentDescriptionLinksActThroughTheirSpans() {
        HomeActivity activity = home("Read www.hub.org, write to a@hub.org, see [Guide](42) #tips",
                ",'linkData':{'urls':['https://real.hub/read']}");
        RichTextView text = description(activity);
        // The [Guide](42) markup shows only its label, so the displayed text is shorter than the
        // source.
        assertEquals("Read www.hub.org, write to a@hub.org, see Guide #tips", text.getText().toString());

        span(text, "www.hub.org").onClick(text);
        // The web link opens the URL from linkData rather than the address shown in the text.
        assertEquals("https://real.hub/read", shadowOf(activity).getNextStartedActivity().getDataString());
        span(text, "a@hub.org").onClick(text);
        assertEquals("mailto:a@hub.org", shadowOf(activity).getNextStartedActivity().getDataString());
        span(text, "Guide").onClick(text);
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsAndLikesActivity.class.getName(), content.getComponent().getClassName());
        // The bracketed number becomes the content id handed to CommentsAndLikesActivity.
        assertEquals(42, content.getIntExtra("extra_id", 0));
        span(text, "#tips").onClick(text);
        // A hashtag starts no activity; it switches the home screen to social mode and stores the
        // tag as the current key.
        assertTrue(activity.socialMode);
        assertEquals("#tips", activity.feedPresenter.currentKey);
    }

    @Test
    public void aPressClicksOnlyWhenTheFingerLiftsOnTheSameSpan() {
        HomeActivity activity = home("Open www.hub.org now and also www.other.org later", "");
        RichTextView text = description(activity);
        PressableSpan hub = span(text, "www.hub.org");
        PressableSpan other = span(text, "www.other.org");

        touch(text, MotionEvent.ACTION_DOWN, hub);
        assertTrue(hub.pressed);
        // Moving onto another span releases the first press, so the lift on the second span starts
        // nothing.
        touch(text, MotionEvent.ACTION_MOVE, other);
        assertFalse(hub.pressed);
        touch(text, MotionEvent.ACTION_UP, other);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        touch(text, MotionEvent.ACTION_DOWN, hub);
        touch(text, MotionEvent.ACTION_UP, hub);
        assertFalse(hub.pressed);
        assertEquals("http://www.hub.org", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void longOrManyLinedTextIsCutWithAMoreLink() {
        StringBuilder longText = new StringBuilder();
        // Builds forty words, 270 characters in all (ten of six characters and thirty of seven),
        // which the assertions below show is past the cut length.
        for (int i = 0; i < 40; i++) {
            longText.append("word").append(i).append(' ');
        }
        HomeActivity activity = home(longText.toString(), "");
        RichTextView text = description(activity);
        assertEquals(RichTextView.maxLengthOf(text), text.spannedText.length());
        assertTrue(text.getText().toString().endsWith("\u2026 more"));

        // Clicking more replaces the cut text with the full description.
        span(text, "more").onClick(text);
        assertEquals(longText.toString(), text.getText().toString());

        text.maxLength = 14;
        text.setRichText("one\ntwo\nthree\nfour", new ArrayList<>());
        // The main looper is drained so any posted relayout finishes before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With a limit of 14, the 18 characters are cut after "three", 13 characters, and the more
        // link is added.
        assertEquals("one\ntwo\nthree\u2026 more", text.getText().toString());
        text.setRichText("one\ntwo\nthree", new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        // Thirteen characters on three lines fit both limits, so no more link is added.
        assertEquals("one\ntwo\nthree", text.getText().toString());
        text.maxLength = 7;
        text.setRichText("a\nb\nc\nd", new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        // Even though seven characters meet a limit of 7, the fourth line is cut, so a line limit
        // applies as well as the length.
        assertEquals("a\nb\nc\u2026 more", text.getText().toString());
    }

    @Test
    public void commentTextShowsMentionsAndTappableLinksReadOnly() {
        // The doubled backslash leaves a JSON escape that parses to a newline; @{7} refers to the
        // mentioned user with id 7.
        server.addFeed("{'viewType':0,'content':{'id':3,'title':'T','comments':[{'comment':'Ask @{7}\\nat www.hub.org','mentionedUsers':[{'id':7,'name':'Bob'}],'user':{'id':9,'name':'Cy'}}]}}");
        Bundle extras = new Bundle();
        extras.putInt("extra_id", 3);
        extras.putBoolean("extra_is_for_comment", true);
        extras.putBoolean("extra_can_view_comment", true);
        CommentsAndLikesActivity screen = Robolectric.buildActivity(CommentsAndLikesActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The comment is the second child; waiting for non-empty text also waits for the mention
        // to be filled in.
        waitFor(() -> screen.comments.getChildCount() == 2 && ((RichTextView) screen.comments.getChildAt(1)).getText().length() > 0);
        RichTextView text = (RichTextView) screen.comments.getChildAt(1);

        // The mention shows Bob's name, and the comment's newline is shown as a space.
        assertEquals("Ask @Bob at www.hub.org", text.getText().toString());
        assertFalse(text.isFocusable());
        assertFalse(text.isTextSelectable());
        // Although the view cannot be focused or selected, its link spans still react to clicks.
        span(text, "www.hub.org").onClick(text);
        assertEquals("http://www.hub.org", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
