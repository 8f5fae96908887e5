/*
 * ArrayList of cells that stamps each added cell's comboRealIndex with a running counter. Only add
 * and the two addAll overloads hand out numbers, so removals leave gaps and clear starts the
 * counting again from 0.
 */
package com.taobao.android.meta.data

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean

class CellList: ArrayList<BaseCellBean>() {

    /**
     * Next number to hand out; it only grows until clear.
     */
    var indexCount: Int = 0

    override fun contains(element: BaseCellBean): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: BaseCellBean): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: BaseCellBean): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: BaseCellBean): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): BaseCellBean {
        return super.removeAt(index)
    }

    override fun add(element: BaseCellBean): Boolean {
        element.comboRealIndex = indexCount++
        return super.add(element)
    }

    /**
     * Numbers are given in iteration order regardless of index, so a cell inserted at position 0
     * can get a higher number than the cells after it.
     */
    override fun addAll(index: Int, elements: Collection<BaseCellBean>): Boolean {
        for(item in elements){
            item.comboRealIndex = indexCount++
        }
        return super.addAll(index, elements)
    }

    override fun addAll(elements: Collection<BaseCellBean>): Boolean {
        for(item in elements){
            item.comboRealIndex = indexCount++
        }
        return super.addAll(elements)
    }

    override fun clear() {
        super.clear()
        indexCount = 0
    }

}
