package com.taldavio.shoppingguidemanager.event;

/**
 * Tells the dashboard that order counts may have changed.
 */
public interface RefreshOrderEvent {
}
