/*
 * Carries a document's path, title and extension, its caption in two forms (caption and
 * rawCaption), and the users it mentions. Every field is public with a plain getter.
 * mentionedUsers gets no initial list, so it stays null until assigned.
 */
package com.hubengagesdk.hemediapicker.album;

import com.hubengagesdk.content.new_models.MentionedUser;

import java.util.List;

/**
 * A picked document, with its caption and mentions.
 */
public class DocFile {
    public String path;
    public String caption;
    public String rawCaption;
    public String extension;
    public String title;
    public List<MentionedUser> mentionedUsers;

    public String getPath() {
        return path;
    }

    public String getCaption() {
        return caption;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public List<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public String getExtension() {
        return extension;
    }

    public String getTitle() {
        return title;
    }
}
