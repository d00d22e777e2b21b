package app.feed.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedItemTest {

    @Test
    public void likedTravelsUnderTheLikeKey() {
        FeedItem item = new FeedItem();
        item.setLiked(true);

        String json = new Gson().toJson(item);

        assertEquals("{\"like\":true}", json);
        assertTrue(new Gson().fromJson(json, FeedItem.class).liked);
    }
}
