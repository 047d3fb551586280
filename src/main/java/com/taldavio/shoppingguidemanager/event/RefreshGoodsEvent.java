package com.taldavio.shoppingguidemanager.event;

/**
 * Tells the withdrawal screen to reload the store's data.
 */
public class RefreshGoodsEvent {
}
