/*
 * Holds one feed item's like state, which Gson reads from the "like" JSON key.
 */
package app.feed.item;

import com.google.gson.annotations.SerializedName;

public class FeedItem
{
    @SerializedName("like")
    public boolean liked;

    public void setLiked(boolean value)
    {
        liked = value;
    }
}
