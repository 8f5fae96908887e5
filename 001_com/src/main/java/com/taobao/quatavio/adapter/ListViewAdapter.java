/*
 * Abstract Android list adapter that keeps its items in a linked list and wraps its add, remove
 * and clear operations. Count, lookup and ids come from that list, and subclasses build each row
 * in initListCell.
 */
package com.taobao.quatavio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class ListViewAdapter<E> extends BaseAdapter {
	protected LinkedList<E> list = new LinkedList<E>();

	/**
	 * Throws NoSuchElementException when the list is empty; removeLast behaves the same.
	 */
	public E getLast() {
		return list.getLast();
	}

	public void add(E e) {
		list.add(e);
	}

	public void addAll(E[] array) {
		for (int j = 0; j < array.length; j++)
			list.add(array[j]);
	}

	/**
	 * The parameter shadows the field, so elements are appended to this.list explicitly.
	 */
	public void addAll(List<E> list) {
		for (int j = 0; j < list.size(); j++)
			this.list.add(list.get(j));
	}

	public void addFirst(E e) {
		this.list.addFirst(e);
	}

	public E remove(int i) {
		return this.list.remove(i);
	}

	public boolean remove(E e) {
		return this.list.remove(e);
	}

	public E removeLast() {
		return this.list.removeLast();
	}

	/**
	 * 重写getCount方法 返回list的长度
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	public int size() {
		return list.size();
	}

	/**
	 * 根据位置获取元素
	 */
	@Override
	public E getItem(int i) {
		return list.get(i);
	}

	/**
	 * 获取条目id（索引）
	 */
	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids shift after addFirst or a removal.
		return i;
	}

	public void clear() {
		this.list.clear();
	}

	/**
	 * 重写getView方法
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		view = initListCell(i, view, viewgroup);
		return view;
	}

	/**
	 * 注意这里没做viewcache 使用者需要自己设置viewcache
	 */
	public abstract View initListCell(int i, View view, ViewGroup viewgroup);

}
