/*
 * Holds one UserInfo, given at construction and only read through a getter.
 */
package com.taldavio.shoppingguidemanager.c;

import com.taldavio.shoppingguidemanager.model.UserInfo;

public class UserInfoHolder {

    private UserInfo userInfo;

    public UserInfoHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
