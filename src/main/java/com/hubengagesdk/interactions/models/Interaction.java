package com.hubengagesdk.interactions.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey: a question and its answer options.
 */
public class Interaction {
    public String question;
    public List<String> options = new ArrayList<>();
}
