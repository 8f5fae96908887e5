/*
 * A LiveData that posts null once on creation, made only through create().
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData

class AbsentLiveData<T> private constructor(): LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> {
            return AbsentLiveData()
        }
    }
}
