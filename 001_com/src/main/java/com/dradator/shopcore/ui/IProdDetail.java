package com.dradator.shopcore.ui;

/** A shop page that can tell whether it shows a product's detail. */
public interface IProdDetail {
    /** Whether this page shows a product's detail. */
    boolean isProdDetail();
}
