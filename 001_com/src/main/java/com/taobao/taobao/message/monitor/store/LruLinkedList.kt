/*
 * Keeps a linked list bounded by lruSize. Each add or addAll first drops head elements to make
 * room, then appends at the tail.
 */
package com.taobao.taobao.message.monitor.store

import java.util.LinkedList

class LruLinkedList<E>(private val lruSize: Int) : LinkedList<E>() {
    
    override fun add(element: E):Boolean{
        checkLru(1)
        return super.add(element)
    }
    
    override fun addAll(elements: Collection<E>): Boolean {
        checkLru(elements.size)
        return super.addAll(elements)
    }
    
    override val size: Int
        get() = super.size
    
    override fun removeAt(index: Int): E {
        return super.removeAt(index)
    }
    
    // evicts the oldest elements from the head so the incoming ones fit into lruSize
    private fun checkLru(addCount: Int){
        if(size + addCount > lruSize){
            // With lruSize 5, size 4 and addCount 3, the excess 3 + 4 - 5 = 2 removes two head
            // elements.
            repeat(addCount + size - lruSize) {
                removeAt(0)
            }
        }
    }
}
