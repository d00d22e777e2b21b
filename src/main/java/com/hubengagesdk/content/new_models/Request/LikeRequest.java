package com.hubengagesdk.content.new_models.Request;

import app.feed.item.FeedItem;

/**
 * Body of a like request: {"like": true} likes, {"like": false} unlikes.
 */
public class LikeRequest extends FeedItem {
}
