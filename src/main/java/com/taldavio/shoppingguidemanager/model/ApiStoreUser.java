/*
 * Plain data holder for one customer, with no behaviour of its own.
 */
package com.taldavio.shoppingguidemanager.model;

/**
 * 店铺的一位顾客（GetUserList）；avatar 是头像图片的地址。
 */
public class ApiStoreUser {
    public String user_name;
    public String mobile;
    public String avatar;
}
