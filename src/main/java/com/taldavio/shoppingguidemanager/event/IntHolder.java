/*
 * Wraps one int fixed at construction; there is no setter, so the value never changes.
 */
package com.taldavio.shoppingguidemanager.event;

/**
 * 整形值持有者
 */
public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
