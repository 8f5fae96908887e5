package com.taobao.quatavio.ui.view.pickerview.adapter;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

	/**
	 * Returns the position of the given item among this adapter's items.
	 */
	int indexOf(T o);
}
