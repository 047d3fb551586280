package com.taldavio.shoppingguidemanager.event;

/**
 * Tells the pending and finished order tabs to reload.
 */
public interface OrderRefreshEvent {
}
