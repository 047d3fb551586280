package com.taldavio.shoppingguidemanager.event;

/**
 * A withdrawal was accepted; the fund log reloads.
 */
public class WithdrawalSuccessEvent {
}
