package com.hubengagesdk.dashboard.newmodels;

import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.StickyHeader;
import com.hubengagesdk.interactions.models.Interaction;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the home feed; its view type says which of the other fields it carries
 * (0 content, 8 social post, 9 survey, 11 sticky header, 12 pager of contents, 13 no connection,
 * 15 announcement, 18 error).
 */
public class UnifiedFeed {
    public int viewType;
    public StickyHeader stickyHeader;
    public Content content;
    public List<Content> contents = new ArrayList<>();
    public Interaction interaction;
    public SocialFeedDataModel socialFeed;
    public transient Throwable throwable;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public StickyHeader getStickyHeader() {
        return stickyHeader;
    }

    public Content getContent() {
        return content;
    }

    public List<Content> getContents() {
        return contents;
    }

    public Interaction getInteraction() {
        return interaction;
    }

    public SocialFeedDataModel getSocialFeed() {
        return socialFeed;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
