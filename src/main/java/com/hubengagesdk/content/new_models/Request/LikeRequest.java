package com.hubengagesdk.content.new_models.Request;

/**
 * Body of a like request: {"like": true} likes, {"like": false} unlikes.
 */
public class LikeRequest {
    public boolean like;
}
