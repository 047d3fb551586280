package com.taldavio.shoppingguidemanager.eventbus;

/**
 * Tells the bank account screen to reload the store's data.
 */
public class UpdateMerchantsInfoEvent {
}
