package com.hubengagesdk.socialfeed.newmodels;

/**
 * The preview of a link: its address, title and description.
 */
public class UrlPreview {
    public String url;
    public String title;
    public String description;
}
