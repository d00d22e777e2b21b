/*
 * Checks ChatViewModel's JSON builders and the response classes' rules on plain objects, with no
 * screen or server. Each test gets a fresh view model built on the Robolectric application.
 */
package app.chat.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.hubengagesdk.chat.new_models.Attachment;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.content.new_models.MentionedUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import chat.response.MessageHistoryResponse;
import chat.response.MessageIdResponse;
import chat.response.SendMessageResponse;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private final ChatViewModel viewModel = new ChatViewModel(RuntimeEnvironment.getApplication());

    /**
     * A mention that carries only a user id, enough for the JSON builder.
     */
    private static MentionedUser mention(int id) {
        MentionedUser user = new MentionedUser();
        user.userId = id;
        return user;
    }

    @Test
    public void messageJsonCarriesOptionalKeysOnlyWithValues() throws Exception {
        MessageHistory plain = new MessageHistory();
        plain.setType("text");
        plain.setMessage("hi");
        plain.setRoomId("r");
        // A plain text message is expected to produce "message" with none of the optional keys.
        JSONObject json = viewModel.buildMessageJson(plain);
        assertEquals("hi", json.getString("message"));
        assertFalse(json.has("caption") || json.has("thumbnail") || json.has("mentionUsers") || json.has("urlPreview"));

        MessageHistory video = new MessageHistory();
        video.setType("Video");
        Attachment attachment = new Attachment();
        attachment.setCaption("clip");
        attachment.setThumbnailUrl("thumb.png");
        video.setAttachment(attachment);
        // Ids 5, 5 and 9 are expected to yield two entries, so duplicate mentions collapse.
        video.setMentionedUsers(Arrays.asList(mention(5), mention(5), mention(9)));
        json = viewModel.buildMessageJson(video);
        assertEquals("clip", json.getString("caption"));
        assertEquals("thumb.png", json.getString("thumbnail"));
        assertEquals(2, json.getJSONArray("mentionUsers").length());
    }

    @Test
    public void messageIdPayloadsWithAndWithoutIds() throws Exception {
        MessageHistory seven = new MessageHistory();
        seven.id = 7;
        assertEquals("{\"messageIds\":[7]}", viewModel.buildMessageIdsPayload(Collections.singletonList(seven)).toString());
        // buildMessageIdsPayload always writes the array, even when empty. buildNonEmptyMessageIds
        // leaves the key out when there are no ids, which gives "{}".
        assertEquals("{\"messageIds\":[]}", viewModel.buildMessageIdsPayload(Collections.emptyList()).toString());
        assertEquals("{\"messageIds\":[7]}", viewModel.buildNonEmptyMessageIds(Collections.singletonList(seven)).toString());
        assertEquals("{}", viewModel.buildNonEmptyMessageIds(Collections.emptyList()).toString());
    }

    @Test
    public void responseRulesTellUsableAnswersDeniedOnesAndErrors() {
        Gson gson = new Gson();
        // A usable answer needs the errors key present and empty; a missing key or any error makes
        // it unusable.
        assertTrue(gson.fromJson("{'data':[],'errors':[]}", MessageHistoryResponse.class).isUsableResponse());
        assertFalse(gson.fromJson("{'data':[]}", MessageHistoryResponse.class).isUsableResponse());
        assertFalse(gson.fromJson("{'data':[{}],'errors':['x']}", MessageHistoryResponse.class).isUsableResponse());
        // Without a permission object the answer counts as allowed; only an explicit false denies
        // it.
        assertTrue(gson.fromJson("{'data':[]}", MessageHistoryResponse.class).isAllowed());
        assertFalse(gson.fromJson("{'permission':{'allowed':false}}", MessageHistoryResponse.class).isAllowed());
        assertEquals("first", gson.fromJson("{'errors':['first','second']}", MessageHistoryResponse.class).getErrorMessage());
        assertTrue(gson.fromJson("{'errors':[]}", SendMessageResponse.class).hasNoErrors());
        assertFalse(gson.fromJson("{'errors':['no']}", SendMessageResponse.class).hasNoErrors());
        // An id answer is usable only when it holds at least one id.
        assertFalse(gson.fromJson("{'data':{'messageIds':[]}}", MessageIdResponse.class).isUsableResponse());
        assertTrue(gson.fromJson("{'data':{'messageIds':[3]}}", MessageIdResponse.class).isUsableResponse());
    }
}
