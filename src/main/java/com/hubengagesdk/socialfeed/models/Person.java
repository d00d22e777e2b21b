/*
 * Holds a person's first and last name, numeric id and profile picture, all set once in the
 * constructor and final afterward.
 */
package com.hubengagesdk.socialfeed.models;

/**
 * Someone who can be mentioned.
 */
public class Person {
    public final String firstName;
    public final String lastName;
    public final int id;
    public final String profilePicture;

    public Person(String firstName, String lastName, int id, String profilePicture) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.profilePicture = profilePicture;
    }
}
