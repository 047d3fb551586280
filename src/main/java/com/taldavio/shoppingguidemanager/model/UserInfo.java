/*
 * Holds the logged-in manager's account and store data as public mutable fields, with no logic;
 * other code fills and reads it directly. A fresh instance has issuccess false, every number zero
 * and every other flag false.
 */
package com.taldavio.shoppingguidemanager.model;

/**
 * The logged-in manager and the store fields the screens read; issuccess tells whether someone is
 * logged in.
 */
public class UserInfo {
    public boolean issuccess;
    public int id;
    public int sid;
    /**
     * String fields start as an empty string rather than null, so they can be shown or compared
     * before any value is set.
     */
    public String county = "";
    public String email = "";
    public String qq = "";
    public String real_name = "";
    public String telphone = "";
    public String messger = "";
    public int IsDistribution;
    public float DistancePrice;
    public int Distance;
    public String bankUid = "";
    public String bankName = "";
    public String bankUserName = "";
    public String manager_role_values = "";

    public int _id;
    public String _addr = "";
    public String _storename = "";
    public String _storecatagory = "";
    public String _bankPayPwd = "";
    public String Amount_money = "";
    public float _xpoint;
    public float _ypoint;

    public boolean product_Add;
    public boolean product_Edit;
    public boolean point_add;
    public boolean point_edit;
    public boolean stock_product;
    public boolean pick_product;

    public boolean distributionSet;
    public boolean distrubutionorderset;
    public int musicvol;
}
