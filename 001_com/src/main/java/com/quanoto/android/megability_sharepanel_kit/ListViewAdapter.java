/*
 * Generic BaseAdapter backed by a LinkedList. Subclasses fill it through add, addFirst and addAll,
 * and render rows in initListCell, which getView calls for every row.
 */
package com.quanoto.android.megability_sharepanel_kit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class ListViewAdapter<E> extends BaseAdapter {
    /**
     * None of the mutators call notifyDataSetChanged, so an attached list view refreshes only when
     * the caller notifies it after a change.
     */
    protected LinkedList<E> list = new LinkedList<>();

    public E getLast() {
        // getLast and removeLast throw NoSuchElementException when the list is empty.
        return list.getLast();
    }

    public void add(E item) {
        list.add(item);
    }

    public void addAll(E[] items) {
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
    }

    public void addAll(List<E> list) {
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    public void addFirst(E item) {
        list.addFirst(item);
    }

    /**
     * Overloaded with remove(E): when E is Integer, remove(5) resolves to this index form, not
     * removal of the value 5.
     */
    public E remove(int location) {
        return list.remove(location);
    }

    public boolean remove(E object) {
        return list.remove(object);
    }

    public E removeLast() {
        return list.removeLast();
    }

    public int getCount() {
        return list.size();
    }

    public int size() {
        return list.size();
    }

    public E getItem(int position) {
        return list.get(position);
    }

    public void clear() {
        list.clear();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return initListCell(position, convertView, parent);
    }

    /**
     * The row position is the id, so an item's id changes when earlier items are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    protected abstract View initListCell(int position, View convertView, ViewGroup parent);

}
