/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.intf.event;

/** Told of an image request; returns whether it handled the event. */
public interface IPhenixListener<T extends PhenixEvent> {
    boolean onHappen(T event);
}
