/*
 * Turns raw text into a spannable with tappable parts in two passes. applyText first rewrites
 * markup: "[label](id)" becomes its label with a content link, and "@{id}" becomes a bold "@Name"
 * when the id is among the given users. It then scans the rewritten text for e-mail, URL, phone
 * and hashtag links and adds spans only where no pressable span already sits. The result goes into
 * both spannedText and fullText. setRichText displays it, truncate cuts the displayed copy,
 * appendMoreLink adds the "more" span, and showFullText restores the whole text. Static accessors
 * expose the view's fields to the span and listener helpers.
 */
package com.hubengagesdk.autolinklibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.socialfeed.models.LinkData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.R;
import autolink.EmailPattern;
import autolink.IndexedLinkSpan;
import autolink.LayoutTruncationListener;
import autolink.LinkMode;
import autolink.ModeLinkSpan;
import autolink.OnLinkClickListener;
import autolink.PressableSpan;
import autolink.SetSpannedTextRunnable;
import autolink.SimpleLinkSpan;
import autolink.SpanLinkMovementMethod;
import autolink.TargetIdCallback;
import autolink.ViewMoreSpan;
import common.action.ActionExecutor;

/**
 * Text with tappable links: URLs, e-mail addresses, phone numbers, hashtags, "@{id}" mentions of
 * the given users (shown "@Name") and "[label](id)" links to the content with that id. Text longer
 * than maxLength, or of more than three lines, is cut with a "more" link once laid out.
 */
public class RichTextView extends AppCompatTextView {
    public static final Pattern HASHTAG = Pattern.compile("#\\w+");
    /**
     * One match is either a content link, with label in group 1 and numeric id in group 2, or a
     * mention, with a possibly negative id in group 3; exactly one of groups 1 and 3 is non-null.
     * Example: "see [Post](42)" gives group 1 "Post" and group 2 "42".
     */
    public static final Pattern MARKUP = Pattern.compile("\\[([^\\]]+)\\]\\((\\d+)\\)|@\\{(-?\\d+)\\}");

    /**
     * Told when the "more" link is tapped.
     */
    public interface OnViewMoreClickListener {
        void onViewMoreClicked();
    }

    /**
     * One link found in text: its kind and where it stands.
     */
    public static class Link {
        public final LinkMode mode;
        public final int start;
        public final int end;

        public Link(LinkMode mode, int start, int end) {
            this.mode = mode;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * applyText points this and fullText at the same builder, truncate reads it, and showFullText
     * sets it back to fullText.
     */
    public SpannableStringBuilder spannedText;
    public SpannableStringBuilder fullText;
    public OnLinkClickListener linkClickListener;
    public OnViewMoreClickListener viewMoreListener;
    /**
     * When its URL list is non-empty, each URL found gets an IndexedLinkSpan numbered in order of
     * appearance.
     */
    public LinkData linkData = new LinkData();
    /**
     * Character cap used by truncate, 200 unless changed before truncation runs.
     */
    public int maxLength = 200;
    public final int linkColor;
    public final int pressedColor;

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linkColor = ContextCompat.getColor(context, R.color.social_feed_username_color);
        pressedColor = ContextCompat.getColor(context, R.color.link_pressed);
    }

    /**
     * Shows the text with its links, and cuts it after layout where it is too long.
     */
    public void setRichText(String text, ArrayList mentionedUsers) {
        // Spans are built first so setText receives the finished builder.
        applyText(this, text, mentionedUsers);
        setText(spannedText);
        setMovementMethod(new SpanLinkMovementMethod());
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutTruncationListener(this));
    }

    public void showFullText() {
        spannedText = fullText;
        setText(fullText);
    }

    /**
     * Builds the text with its spans into spannedText; mentionedUsers holds the UserData that
     * "@{id}" may name.
     */
    public static void applyText(RichTextView view, String text, ArrayList mentionedUsers) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher markup = MARKUP.matcher(text);
        int from = 0;
        while (markup.find()) {
            // Copies the plain text between the previous match and this one, then moves from past
            // the markup so it is never copied raw.
            builder.append(text, from, markup.start());
            from = markup.end();
            // Builder positions drift from text positions once earlier markup has been shortened,
            // so the span start is taken from the builder.
            int start = builder.length();
            if (markup.group(1) != null) {
                builder.append(markup.group(1));
                builder.setSpan(contentLink(view, Integer.parseInt(markup.group(2))), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skips the mention handling, since group 3 is null on this branch.
                continue;
            }
            UserData user = null;
            // Ids are compared as decimal strings and the last matching user wins, so "@{007}"
            // matches no user whose id is 7.
            for (Object mentioned : mentionedUsers) {
                if (String.valueOf(((UserData) mentioned).getId()).equals(markup.group(3))) {
                    user = (UserData) mentioned;
                }
            }
            // An unknown id keeps the raw "@{id}" unstyled; a known one becomes "@Name" in bold,
            // e.g. "@{5}" with user 5 named Ann becomes "@Ann".
            builder.append(user == null ? markup.group() : "@" + user.getName());
            if (user != null) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Appends the tail after the last match, or the whole text when nothing matched.
        builder.append(text, from, text.length());
        // Counts the URLs given IndexedLinkSpans, so the third such URL gets index 2.
        int urlIndex = 0;
        for (Link link : findLinks(builder.toString())) {
            // Any link overlapping an existing pressable span, such as a content-link label, is
            // skipped so that text never carries two click targets.
            if (builder.getSpans(link.start, link.end, PressableSpan.class).length > 0) {
                continue;
            }
            String linkText = builder.subSequence(link.start, link.end).toString();
            PressableSpan span;
            // Hashtags get a ModeLinkSpan; URLs get an IndexedLinkSpan only when linkData has
            // URLs; all other links, including URLs without linkData, get a SimpleLinkSpan.
            if (link.mode == LinkMode.MODE_HASHTAG) {
                span = new ModeLinkSpan(view, view.linkColor, view.pressedColor, false, true, link.mode, linkText);
            } else if (link.mode == LinkMode.MODE_URL && !view.linkData.getUrls().isEmpty()) {
                span = new IndexedLinkSpan(view, view.linkColor, view.pressedColor, false, link.mode, linkText, urlIndex++);
            } else {
                span = new SimpleLinkSpan(view, view.linkColor, view.pressedColor, false, link.mode, linkText);
            }
            builder.setSpan(span, link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Both fields refer to the same builder object.
        view.spannedText = builder;
        view.fullText = builder;
    }

    private static PressableSpan contentLink(RichTextView view, int contentId) {
        // A tap runs a TargetIdCallback for this content id through the shared ActionExecutor.
        return new PressableSpan(view.linkColor, view.pressedColor, false) {
            @Override
            public void onClick(View widget) {
                ActionExecutor.getInstance().execute(new TargetIdCallback(view, contentId));
            }
        };
    }

    /**
     * The links of a text, in order: e-mail addresses, then URLs, phone numbers (seven digits or
     * more) and hashtags that overlap none found before.
     */
    public static List<Link> findLinks(String text) {
        List<Link> links = new ArrayList<>();
        // The call order sets priority: each later kind is dropped where it overlaps one found
        // earlier, so an e-mail address is not also taken as a URL.
        find(links, text, Pattern.compile(EmailPattern.EMAIL_PATTERN), LinkMode.MODE_EMAIL);
        find(links, text, Patterns.WEB_URL, LinkMode.MODE_URL);
        find(links, text, Patterns.PHONE, LinkMode.MODE_PHONE);
        find(links, text, HASHTAG, LinkMode.MODE_HASHTAG);
        // Sorting restores text order across kinds; the subtraction cannot overflow because both
        // starts are string indexes of zero or more.
        links.sort((a, b) -> a.start - b.start);
        return links;
    }

    private static void find(List<Link> links, String text, Pattern pattern, LinkMode mode) {
        Matcher matcher = pattern.matcher(text);
        next:
        while (matcher.find()) {
            // Matches with fewer than seven digits are ignored, so "12-34", with four, is skipped
            // and "555-1234", with seven, is kept.
            if (mode == LinkMode.MODE_PHONE && matcher.group().replaceAll("\\D", "").length() < 7) {
                continue;
            }
            for (Link link : links) {
                // Half-open ranges overlap when each starts before the other ends; touching ranges
                // such as [0,5) and [5,9) do not.
                if (matcher.start() < link.end && link.start < matcher.end()) {
                    // The label lets a single overlap abandon this match and move on to the next
                    // find.
                    continue next;
                }
            }
            links.add(new Link(mode, matcher.start(), matcher.end()));
        }
    }

    public static Context contextOf(RichTextView view) {
        return view.getContext();
    }

    public static OnLinkClickListener linkClickListenerOf(RichTextView view) {
        return view.linkClickListener;
    }

    public static LinkData linkDataOf(RichTextView view) {
        return view.linkData;
    }

    public static int maxLengthOf(RichTextView view) {
        return view.maxLength;
    }

    public static OnViewMoreClickListener viewMoreListenerOf(RichTextView view) {
        return view.viewMoreListener;
    }

    /**
     * Gives the same ellipsis-and-space anchor for any view.
     */
    public static String moreAnchorOf(RichTextView view) {
        return "\u2026 ";
    }

    /**
     * A limit of -1 keeps trailing empty parts, so "a\n" counts two lines and "" counts one.
     */
    public static int countLines(String text) {
        return text.split("\n", -1).length;
    }

    /**
     * Cuts the text at maxLength or at the end of its third line, whichever comes first, and has
     * the "more" link appended.
     */
    public static void truncate(RichTextView view) {
        // Starts from the smaller of maxLength and the text length, so short text is never
        // extended.
        int end = Math.min(view.maxLength, view.spannedText.length());
        int lineEnd = -1;
        for (int line = 0; line < 3; line++) {
            // Each pass looks for the next newline; after three passes lineEnd holds the third
            // newline, or -1 if there are fewer. Example: for "a\nb\nc\nd" the newlines are at 1,
            // 3 and 5.
            lineEnd = view.spannedText.toString().indexOf('\n', lineEnd + 1);
            if (lineEnd < 0) {
                break;
            }
        }
        // The third newline lowers end only when found: in the example, end = min(7, 5) = 5, which
        // keeps "a\nb\nc".
        if (lineEnd >= 0) {
            end = Math.min(end, lineEnd);
        }
        // The copy keeps the spans from 0 to end, and the runnable runs at once on the calling
        // thread.
        new SetSpannedTextRunnable(view, new SpannableStringBuilder(view.spannedText, 0, end)).run();
    }

    /**
     * The anchor is appended as plain text and only the label carries the ViewMoreSpan, so only
     * the label reacts to a tap.
     */
    public static void appendMoreLink(RichTextView view, String anchor, String label) {
        SpannableString more = new SpannableString(label);
        more.setSpan(new ViewMoreSpan(view, view.linkColor, view.pressedColor, false), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(anchor);
        view.append(more);
    }
}
