package com.taldavio.shoppingguidemanager.event;

/**
 * An order was stocked, shipped or cancelled: each screen that waits for one of the refresh
 * events it is posted as reloads once.
 */
public class OrderStatusChangeEvent implements RefreshOrderEvent, OrderRefreshEvent, RefreshEvent {
}
