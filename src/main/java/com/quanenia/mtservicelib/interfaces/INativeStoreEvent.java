/*
 * Read-only store event fields: screen, product details, month count, sale type and transaction
 * status as Strings, plus three flags.
 */
package com.quanenia.mtservicelib.interfaces;

public interface INativeStoreEvent {
    String getScreenVisited();

    String getProductCategory();

    String getProductType();

    String getProductPackage();

    String getNoOfMonths();

    String getSaleType();

    boolean IsInAppCall();

    boolean IsProductAddedToCart();

    boolean IsViwedMoreDetails();

    String getTransactionStatus();
}
