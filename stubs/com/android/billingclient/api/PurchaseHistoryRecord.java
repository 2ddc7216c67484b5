/*
 * Stand-in for the billing service's PurchaseHistoryRecord: one past purchase.
 */
package com.android.billingclient.api;

/**
 * Empty, unlike the real record, which has getters.
 */
public class PurchaseHistoryRecord {
}
