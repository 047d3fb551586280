package com.taldavio.shoppingguidemanager.event;

/**
 * Tells the in-progress order tab to reload.
 */
public interface RefreshEvent {
}
