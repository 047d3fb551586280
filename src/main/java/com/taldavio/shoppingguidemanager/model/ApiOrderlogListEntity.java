/*
 * Plain reply holder; issuccess reports the outcome.
 */
package com.taldavio.shoppingguidemanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Getorder_log; pageCount is the total number of messages.
 */
public class ApiOrderlogListEntity {
    public boolean issuccess;
    public String context;
    public int pageCount;
    /**
     * Starts as an empty list, so a new entity never holds null here.
     */
    public List<ApiOrder_logEntity> List = new ArrayList<>();
}
