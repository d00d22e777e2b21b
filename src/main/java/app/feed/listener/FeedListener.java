/*
 * Callbacks through which a feed can be asked to reload or be emptied.
 */
package app.feed.listener;

public interface FeedListener
{
    void refreshFeed();
    void clearFeed();
}
