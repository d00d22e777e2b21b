package com.hubengagesdk.dragtodismiss;

import java.io.Serializable;

/**
 * One media entry of the full-screen preview.
 */
public class MediaData implements Serializable {
    public int id;
    public String url;

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
