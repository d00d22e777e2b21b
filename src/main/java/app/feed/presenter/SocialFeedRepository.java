package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;
import java.util.List;

import app.feed.listener.FeedListener;

/**
 * The social posts of the current key, as the server answered them; tells the screen when they
 * change.
 */
public class SocialFeedRepository
{
    public final List<SocialFeedDataModel> posts = new ArrayList<>();
    public final FeedListener listener;
    public FeedPresenter presenter;
    public String key;

    public SocialFeedRepository(FeedListener listener)
    {
        this.listener = listener;
    }

    /**
     * A page of posts: the first page replaces the posts, the next ones append; the signed-in
     * user's own posts are marked as theirs.
     */
    public void loadFeed(BaseModel<SocialFeedDataModel> model, boolean appendData, int userId, String key)
    {
        this.key = key;
        if (!appendData)
        {
            posts.clear();
        }
        for (SocialFeedDataModel post : model.getData().posts)
        {
            post.mine = post.user != null && post.user.getId() == userId;
            posts.add(post);
        }
        listener.refreshFeed();
    }

    /**
     * An answer without posts (a failed call) leaves the posts as they are.
     */
    public void loadFeed(BaseModel<SocialFeedDataModel> model, boolean appendData, String key)
    {
        this.key = key;
        listener.refreshFeed();
    }

    public void reload()
    {
        posts.clear();
        listener.clearFeed();
        presenter.loadFeed(key, false);
    }

    public void updateDelete(BaseModel<SocialFeedDataModel> model)
    {
        remove(model.getData());
        listener.refreshFeed();
    }

    /**
     * Applies the server's flag to the post the list holds, which keeps its local state.
     */
    public void updateFlag(BaseModel<SocialFeedDataModel> model)
    {
        for (SocialFeedDataModel post : posts)
        {
            if (post.getId() == model.getData().getId())
            {
                post.flagged = model.getData().flagged;
            }
        }
        listener.refreshFeed();
    }

    public void remove(SocialFeedDataModel post)
    {
        for (int i = posts.size() - 1; i >= 0; i--)
        {
            if (posts.get(i).getId() == post.getId())
            {
                posts.remove(i);
            }
        }
    }
}
