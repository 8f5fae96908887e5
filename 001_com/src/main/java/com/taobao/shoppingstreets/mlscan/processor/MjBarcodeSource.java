/*
 * Implements ML Kit's BarcodeSource with every getter returning an empty value: null for objects
 * and strings, zero for ints, and zero-length arrays for corner points and raw bytes.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

public class MjBarcodeSource implements BarcodeSource {
    @Override
    public Rect getBoundingBox() {
        return null;
    }

    @Override
    public Barcode.CalendarEvent getCalendarEvent() {
        return null;
    }

    @Override
    public Barcode.ContactInfo getContactInfo() {
        return null;
    }

    @Override
    public Point[] getCornerPoints() {
        // An empty array rather than null lets callers loop over corner points without a null
        // check.
        return new Point[0];
    }

    @Override
    public String getDisplayValue() {
        return null;
    }

    @Override
    public Barcode.DriverLicense getDriverLicense() {
        return null;
    }

    @Override
    public Barcode.Email getEmail() {
        return null;
    }

    @Override
    public int getFormat() {
        return 0;
    }

    @Override
    public Barcode.GeoPoint getGeoPoint() {
        return null;
    }

    @Override
    public Barcode.Phone getPhone() {
        return null;
    }

    @Override
    public byte[] getRawBytes() {
        // Raw bytes likewise come back as a zero-length array, never null.
        return new byte[0];
    }

    @Override
    public String getRawValue() {
        return null;
    }

    @Override
    public Barcode.Sms getSms() {
        return null;
    }

    @Override
    public Barcode.UrlBookmark getUrl() {
        return null;
    }

    @Override
    public int getValueType() {
        return 0;
    }

    @Override
    public Barcode.WiFi getWifi() {
        return null;
    }

}
