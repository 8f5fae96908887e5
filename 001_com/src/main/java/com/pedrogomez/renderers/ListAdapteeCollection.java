/*
 * Wraps a private ArrayList behind the AdapteeCollection interface. Each operation first checks
 * the static $ipChange hook. If the hook is set, the call and its arguments go to ipc$dispatch
 * under a fixed string key. Otherwise the call runs directly on the list. Nothing in this class
 * sets the hook.
 */
package com.pedrogomez.renderers;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adaptee implementation based on a List.
 * All the operations of add, remove, get... are directly delegated to the wrapped list.
 */
public class ListAdapteeCollection<T> implements AdapteeCollection<T> {

  /**
   * The instanceof test is false for null, so every method uses the list until this is assigned.
   */
  public static transient volatile IpChange $ipChange;

  private final List<T> items;

  public ListAdapteeCollection() {
    this(new ArrayList<T>());
  }

  /**
   * Copies the caller's list into a new ArrayList, so later changes to either list don't affect
   * the other; a null argument throws from addAll.
   */
  public ListAdapteeCollection(List<T> items) {
    this.items = new ArrayList<T>();
    this.items.addAll(items);
  }

  @Override
  public int size() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      // The dispatched result comes back as an Object, so it is unboxed through Number.
      return ((Number)ipChange.ipc$dispatch("32697bfb", new Object[]{this})).intValue();
    } else {
      return items.size();
    }
  }

  @Override
  public T get(int index) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (T)ipChange.ipc$dispatch("bb5c862c", new Object[]{this, new Integer(index)});
    } else {
      return items.get(index);
    }
  }

  @Override
  public void add(T item) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("ba2da84", new Object[]{this, item});
    } else {
      items.add(item);
    }
  }

  @Override
  public void remove(T item) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("ec2dfe27", new Object[]{this, item});
    } else {
      // Removes only the first element equal to item; it does nothing if there is none.
      items.remove(item);
    }
  }

  @Override
  public void addAll(Collection<T> collectionItems) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("6721cc38", new Object[]{this, collectionItems});
    } else {
      items.addAll(collectionItems);
    }
  }

  @Override
  public void removeAll(Collection<T> collectionItems) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("d1b8db35", new Object[]{this, collectionItems});
    } else {
      // Drops every occurrence of each element found in collectionItems.
      items.removeAll(collectionItems);
    }
  }

  @Override
  public void clear() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("b42d4c54", new Object[]{this});
    } else {
      items.clear();
    }
  }
}
