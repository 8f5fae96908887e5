package com.autonavi.indoor.entity;

/** One scanned transmitter: its id (MAC or beacon id) and signal strength in dBm. */
public class ScanPair {
    public String id;
    public int rssi;
}
