package com.hubengagesdk.dashboard.newmodels.unifiedfeed;

/**
 * Where a page of an answer stands.
 */
public class Pagination {
    public int page;
    public int total;
}
