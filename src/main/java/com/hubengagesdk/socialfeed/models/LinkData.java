package com.hubengagesdk.socialfeed.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The real URLs of a text's links, by the order the links stand in the text.
 */
public class LinkData {
    public List<String> urls = new ArrayList<>();

    public List<String> getUrls() {
        return urls;
    }
}
