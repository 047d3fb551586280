package com.taldavio.shoppingguidemanager.event;

/**
 * Tells the fund details to reload.
 */
public class MoneyRefreshEvent {
}
