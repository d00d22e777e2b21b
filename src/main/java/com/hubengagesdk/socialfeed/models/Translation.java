package com.hubengagesdk.socialfeed.models;

/**
 * A post's text in another language.
 */
public class Translation {
    public String language;
    public String text;
}
