/*
 * Plain data holder for one category, with its id, parent_id and title, and no logic.
 */
package com.taldavio.shoppingguidemanager.model;

/**
 * One product category of the store.
 */
public class CategoryEntity {
    public String id;
    public String parent_id;
    public String title;
}
