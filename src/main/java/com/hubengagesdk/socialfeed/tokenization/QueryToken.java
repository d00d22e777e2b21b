package com.hubengagesdk.socialfeed.tokenization;

/**
 * The mention being typed: its trigger character and the text after it, such as "@bo".
 */
public class QueryToken {
    public final String tokenString;

    public QueryToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
