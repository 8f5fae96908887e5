/*
 * Holds one block of list cells and reports how the block changed. Edits go to a lazily created
 * staging CellList, which numbers cells as they enter, and set changed; update() then copies the
 * staging list into the published cells list and returns ComboOp entries measured from
 * listPosition. Edits show in cells only after update() runs.
 */
package com.taobao.android.meta.data

import com.alibaba.fastjson.JSONObject
import com.taobao.android.meta.structure.state.MetaState
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl
import com.taobao.android.searchbaseframe.meta.datasource.ComboOp
import com.taobao.android.searchbaseframe.net.ResultError
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest
import com.taobao.android.searchbaseframe.util.ListStyle

open class MetaCombo {

    val cells: MutableList<BaseCellBean> = mutableListOf()

    private var cellsTemp: MutableList<BaseCellBean>? = null

    /**
     * Size of cells at the previous update(), saved by assembleItems before it clears; update()
     * compares it with the new size to pick the operations.
     */
    private var lastCellCount: Int = 0

    var state: MetaState = MetaState.DEFAULT

    var netError: ResultError? = null

    var finished: Boolean? = null

    val params: SearchParamImpl = SearchParamImpl()

    var lastSearchConfig: MetaSearchConfig<MetaCombo>? = null

    var hasSection: Boolean = false

    var api: MtopNetRequest.Api? = null

    var apiParams: JSONObject? = null

    /**
     * Setting any style, even the current one, marks the combo changed and flags every published
     * cell for a forced update.
     */
    var listStyle: ListStyle = ListStyle.LIST
        set(value) {
            field = value
            changed = true
            onStyleChange()
        }

    var comboIndex: Int = -1

    var listPosition: Int = 0 // 在列表中的位置(cell的开始index)

    var changed: Boolean = false

    /**
     * cells is a plain list, so copying keeps the comboRealIndex values that the staging CellList
     * gave.
     */
    protected open fun assembleItems() {
        lastCellCount = cells.size
        cells.clear()
        cells.addAll(getTempCells())
    }

    fun clearCells() {
        changed = true
        getTempCells().clear()
    }

    open fun addCells(cellList: List<BaseCellBean>){
        addCells(getTempCells().size, cellList)
    }

    /**
     * The cells get new numbers from the staging counter and now point to this combo, even if they
     * came from another combo.
     */
    open fun addCells(index: Int, cellList: List<BaseCellBean>) {
        changed = true
        getTempCells().addAll(index, cellList)
        cellList.forEach { it.combo = this }
    }

    open fun addCell(cell: BaseCellBean){
        changed = true
        getTempCells().add(cell)
        cell.combo = this
    }

    fun getCell(index: Int): BaseCellBean? {
        if(index in 0 until cells.size){
            return cells[index]
        }
        return null
    }

    fun getTempCells(): MutableList<BaseCellBean> {
        cellsTemp?.let {
            return it
        }

        val tempCellList = CellList()
        cellsTemp = tempCellList
        return tempCellList
    }

    protected open fun onStyleChange() {
        cells.forEach { it.forceUpdate = true }
    }

    /**
     * Writes the same position in both lists, so the staging list must be at least this long; the
     * new cell takes over the old cell's numbering and type, and changed is not set.
     */
    fun replaceCell(position: Int,newCell: BaseCellBean) {
        if(cells.size > position && position >= 0) {
            val oldCell = cells[position]
            cells[position] = newCell
            getTempCells()[position] = newCell
            newCell.combo = this
            newCell.comboRealIndex = oldCell.comboRealIndex
            newCell.comboIndex = oldCell.comboIndex
            newCell.comboType = oldCell.comboType
        }
    }

    open fun setLastConfig(lastSearchConfig: MetaSearchConfig<MetaCombo>?) {
        this.lastSearchConfig = lastSearchConfig
    }

    open fun hasContent(): Boolean {
        return getTempCells().size > 0
    }

    /**
     * Appends the other combo's staged cells and keeps hasSection true if either combo had a
     * section.
     */
    open fun merge(combo: MetaCombo) {
        addCells(combo.getTempCells())
        hasSection = hasSection || combo.hasSection
    }

    /**
     * Clearing the staging CellList resets its counter, so the copied cells are numbered from 0.
     */
    open fun update(combo: MetaCombo) {
        getTempCells().clear()
        addCells(combo.getTempCells())
        hasSection = combo.hasSection
    }

    open fun replaceComboContent(
        oldCell: BaseCellBean?,
        newCell: BaseCellBean
    ) {
        // If oldCell is absent, indexOf gives -1 and the assignment throws.
        val index = getTempCells().indexOf(oldCell)
        getTempCells()[index] = newCell
        newCell.combo = this
        this.hasSection = this.hasSection || newCell.isSection
        changed = true
    }

    open fun removeComboContent(
        cell: BaseCellBean
    ): Boolean {
        val index = getTempCells().indexOf(cell)
        if (index < 0) return false
        getTempCells().removeAt(index)
        changed = true
        return true
    }

    open fun insertComboContent(
        cell: BaseCellBean,
        index: Int
    ): Boolean {
        // Out-of-range positions are clamped: with 4 staged cells, -3 becomes 0 and 99 becomes 4.
        val tmpIndex =
            when {
                index < 0 -> 0
                index > getTempCells().size -> getTempCells().size
                else -> index
            }
        // addAll numbers the cell with the counter; the positional add does not.
        getTempCells().addAll(tmpIndex, listOf(cell))
        cell.combo = this
        changed = true
        return true
    }

    fun setCell(index: Int, cell: BaseCellBean) {
        if (index < 0 || getTempCells().size <= index) return
        // The replacement keeps the slot's comboRealIndex; an index out of range is ignored, and
        // changed is not set.
        cell.comboRealIndex = getTempCells()[index].comboRealIndex
        getTempCells()[index] = cell
    }

    open fun reset() {
    }

    open fun isFinished(): Boolean {
        return finished != null && finished!!
    }

    fun update(): List<ComboOp>? {
        if (!changed) return null
        assembleItems()
        // If the previous size was 0, no ops are returned and changed stays true, so the next call
        // assembles again.
        if (lastCellCount == 0) {
            return null
        }
        // With listPosition 10 and 3 earlier cells: 3 cells now give change(10, 13), 5 give
        // insert(13, 15) then change(10, 15), and fewer give remove with the old and new counts.
        val ops = if (lastCellCount == cells.size) {
            listOf(ComboOp.change(listPosition, listPosition + cells.size))
        } else if (lastCellCount > cells.size) {
            listOf(
                ComboOp.remove(
                    listPosition,
                    lastCellCount,
                    cells.size
                )
            )
        } else {
            val addSize = cells.size - lastCellCount
            val addStart = listPosition + cells.size
            // 复用原有的combo的位置，先将新增的存入相同的 Start
            listOf(
                ComboOp.insert(addStart - addSize, addStart),
                ComboOp.change(listPosition, addStart)
            )
        }
        changed = false
        lastCellCount = cells.size
        return ops
    }

}
