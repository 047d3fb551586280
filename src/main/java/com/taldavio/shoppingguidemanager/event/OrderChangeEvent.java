package com.taldavio.shoppingguidemanager.event;

/**
 * Order counts changed.
 */
public class OrderChangeEvent {
}
