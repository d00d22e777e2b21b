/*
 * Holds a user's id, names and profile image as public fields with plain accessors; identity rests
 * on id alone.
 */
package com.hubengagesdk.base.model;

/**
 * A user: author of a content, comment or post.
 */
public class UserData {
    public int id;
    public String name;
    public String userName;
    public String profileImage;
    public String firstName;
    public String lastName;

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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Two entries are the same user when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        // Only id is compared, so entries with different names but the same id are equal;
        // instanceof also lets a subclass instance equal a base one.
        return o instanceof UserData && ((UserData) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns id itself, in step with equals, so users with the same id share a hash.
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
