/*
 * Callback carrying the product code for which a promo code action was tapped.
 */
package com.quanenia.draberen.interfaces;

public interface IPromoCodeClick {
    public void onPromoCodeClick(String productCode);
}
