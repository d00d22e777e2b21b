package com.hubengagesdk.base.model;

/**
 * A user: author of a content, comment or post.
 */
public class UserData {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
