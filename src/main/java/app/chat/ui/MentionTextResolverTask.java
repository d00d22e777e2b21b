/*
 * Turns mention tokens in a caption message's attachment text into link markup. call() maps each
 * mentioned user by id, replaces every token whose id is in the map with "[name](id)", and rescans
 * after each replacement. Without mentioned users the text is returned unchanged.
 */
package app.chat.ui;

import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.util.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces "@{userId}" mentions in the attachment text with "[name](userId)" markup.
 */
public class MentionTextResolverTask implements Callable<String> {

    public final MessageAdapter.CaptionMessageHolder owner;
    public final MessageHistory message;

    public MentionTextResolverTask(MessageAdapter.CaptionMessageHolder owner, MessageHistory message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public String call() throws Exception {
        // Matches "@{", an optional minus, digits, then "}", e.g. "@{42}" or "@{-7}"; other
        // braces, such as "@{4 you}", are left as they are.
        final Pattern pattern = Pattern.compile("(@\\{-?\\d+\\})");
        String text = message.getAttachment().getText();
        // Stays null when the message lists no mentioned users, which skips the scan; if two users
        // share an id, the later one wins.
        Map<Integer, MentionedUser> mentionedUsers = null;
        if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
            mentionedUsers = new HashMap<>();
            for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                mentionedUsers.put(mentionedUser.getUserId(), mentionedUser);
            }
        }
        if (mentionedUsers != null && !mentionedUsers.isEmpty()) {
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // Skips "@{" and drops the trailing "}", so "@{42}" gives "42" and "@{-7}" gives
                // "-7".
                final int start = matcher.start() + 2;
                final int end = matcher.end() - 1;
                final String idString = text.substring(start, end);
                if (idString.length() > 0) {
                    // Contents out of int range make valueOf throw, and call() passes the
                    // exception on.
                    final int userId = Integer.valueOf(idString);
                    final MentionedUser mentionedUser = mentionedUsers.get(userId);
                    if (mentionedUser != null) {
                        final String name = Utilities.getUserName(mentionedUser.getFirstName(), mentionedUser.getLastName());
                        // For example, "See @{42}" with user 42 mentioned becomes "See [" + name +
                        // "](42)"; the id text is reused unchanged.
                        final String markupText = "[" + name + "](" + idString + ')';
                        text = text.substring(0, matcher.start()) + markupText + text.substring(matcher.end());
                        // Offsets after the splice have shifted, so the scan restarts on the new
                        // text. Replaced tokens lack "@{", and unknown ids are simply matched and
                        // skipped again, staying in the text.
                        matcher = pattern.matcher(text);
                    }
                }
            }
        }
        return text;
    }

}
