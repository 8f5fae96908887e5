package com.ali.watchmem.switcher;

/** Turns a memory watch on and off. */
public interface IWatchmemSwitcher {
    void open();

    void close();
}
