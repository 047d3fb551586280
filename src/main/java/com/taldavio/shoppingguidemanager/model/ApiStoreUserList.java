/*
 * Holds one GetUserList reply; List starts as an empty list rather than null.
 */
package com.taldavio.shoppingguidemanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetUserList; pageCount is the total number of customers.
 */
public class ApiStoreUserList {
    public int pageCount;
    public List<ApiStoreUser> List = new ArrayList<>();
}
