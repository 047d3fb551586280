package com.taldavio.shoppingguidemanager.event;

/**
 * A pickup point was added or changed, so the list reloads.
 */
public class StoreUpdatedEvent implements StoreRefreshEvent {
}
