/*
 * Merges two, three or four LiveData sources into one MediatorLiveData. Each function keeps the
 * latest value from each source in local variables. Every source callback shares these variables.
 * When any source emits, its slot is overwritten and the combining lambda runs again on the
 * current snapshot. Sources that have not emitted yet are passed as null. The map variants write
 * the lambda's result into the output. The switchMap variants instead forward the values of the
 * LiveData the lambda returns, and swap that inner subscription when a different instance comes
 * back.
 */
package com.alibaba.arch.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object TransformationsExt {

    /**
     * Worked case: s1 already holds 5 and s2 holds "a" when the result gets its first active
     * observer. The s1 callback fires first and calls update(5, null), then the s2 callback calls
     * update(5, "a"). The lambda must therefore handle a missing side.
     */
    fun <S1, S2, T> mapExt(s1: LiveData<S1>, s2: LiveData<S2>, ignoreNull: Boolean = false, update: (d1: S1?, d2: S2?) -> T?): LiveData<T> {
        val data = MediatorLiveData<T>()
        // These captured slots outlive the call and are read by both source callbacks. They start
        // as null until the matching source delivers.
        var d1: S1? = null
        var d2: S2? = null

        // With ignoreNull true, a null result is dropped and the output keeps its previous value.
        // With the default false, null is written and reaches observers.
        val updateWrapper = { ->
            val o = update(d1, d2)
            if (!(o == null && ignoreNull))
                data.value = o
        }

        // Sources are registered in parameter order, so s1's stored value is delivered before s2's
        // when observation starts.
        data.addSource(s1) { x ->
            d1 = x
            updateWrapper()
        }
        data.addSource(s2) { x ->
            d2 = x
            updateWrapper()
        }
        return data
    }

    /**
     * Works like mapExt with ignoreNull false. Each emission from either source writes update's
     * result, null included.
     */
    fun <S1, S2, T> mapExtNotNull(s1: LiveData<S1>, s2: LiveData<S2>, update: (d1: S1?, d2: S2?) -> T?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null

        data.addSource(s1) { x ->
            d1 = x
            data.value = update(d1, d2)
        }
        data.addSource(s2) { x ->
            d2 = x
            data.value = update(d1, d2)
        }
        return data
    }

    /**
     * Flattens a LiveData that update picks from the latest two values. The output mirrors
     * whichever inner LiveData is current.
     */
    fun <S1, S2, T> switchMapExt(s1: LiveData<S1>, s2: LiveData<S2>, update: (d1: S1?, d2: S2?) -> LiveData<T>?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        // This is the inner LiveData currently subscribed. It is shared across all updateWrapper
        // calls so the next call can unsubscribe it.
        var source: LiveData<T>? = null

        // The identity check matters because MediatorLiveData rejects adding the same source again
        // with a different observer. It also avoids re-delivering the current inner value on every
        // outer emission.
        val updateWrapper = { ->
            val newLd = update(d1, d2)
            // Only re-subscribe when update hands back a different LiveData instance
            if (source !== newLd) {
                // The old inner is removed before the new one is added, so late values from a
                // stale LiveData cannot overwrite the output.
                source?.let { data.removeSource(it) }
                source = newLd
                // If update returns null, no inner is subscribed and the output keeps its last
                // value until a later call returns a LiveData.
                source?.let { newLd2 ->
                    data.addSource(newLd2) {
                        // Inner values, including null, are copied straight into the output with
                        // no filtering.
                        data.value = it
                    }
                }
            }
        }
        data.addSource(s1) { x ->
            d1 = x
            updateWrapper()
        }
        data.addSource(s2) { x ->
            d2 = x
            updateWrapper()
        }
        return data
    }

    /**
     * This is the three-source form of mapExtNotNull. Any of the three emitting writes update's
     * result, null included.
     */
    fun <S1, S2, S3, T> mapExtNotNull(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>, update: (d1: S1?, d2: S2?, d3: S3?) -> T?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        data.addSource(s1) { x ->
            d1 = x
            data.value = update(d1, d2, d3)
        }
        data.addSource(s2) { x ->
            d2 = x
            data.value = update(d1, d2, d3)
        }
        data.addSource(s3) { x ->
            d3 = x
            data.value = update(d1, d2, d3)
        }
        return data
    }

    /**
     * This is the three-source form of mapExt. ignoreNull drops null results the same way as in
     * the two-source version.
     */
    fun <S1, S2, S3, T> mapExt(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>, ignoreNull: Boolean = false, update: (d1: S1?, d2: S2?, d3: S3?) -> T?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        val updateWrapper = { ->
            val o = update(d1, d2, d3)
            if (!(o == null && ignoreNull))
                data.value = o
        }

        data.addSource(s1) { x ->
            d1 = x
            updateWrapper()
        }
        data.addSource(s2) { x ->
            d2 = x
            updateWrapper()
        }
        data.addSource(s3) { x ->
            d3 = x
            updateWrapper()
        }
        return data
    }

    /**
     * This is the three-source form of switchMapExt, with the same inner-swap rules.
     */
    fun <S1, S2, S3, T> switchMapExt(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>, update: (d1: S1?, d2: S2?, d3: S3?) -> LiveData<T>?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        var source: LiveData<T>? = null

        // update sees null for any of d1, d2 or d3 whose source has not emitted yet.
        val updateWrapper = { ->
            val newLd = update(d1, d2, d3)
            // Only re-subscribe when update hands back a different LiveData instance
            if (source !== newLd) {
                source?.let { data.removeSource(it) }
                source = newLd
                source?.let { newLd2 ->
                    data.addSource(newLd2) {
                        data.value = it
                    }
                }
            }
        }
        data.addSource(s1) { x ->
            d1 = x
            updateWrapper()
        }
        data.addSource(s2) { x ->
            d2 = x
            updateWrapper()
        }
        data.addSource(s3) { x ->
            d3 = x
            updateWrapper()
        }
        return data
    }

    /**
     * This is the four-source form of mapExtNotNull. All four slots start null and are filled in
     * as their sources emit.
     */
    fun <S1, S2, S3, S4, T> mapExtNotNull(s1: LiveData<S1>,
                                          s2: LiveData<S2>,
                                          s3: LiveData<S3>,
                                          s4: LiveData<S4>,
                                          update: (d1: S1?, d2: S2?, d3: S3?, d4: S4?) -> T?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        var d4: S4? = null
        data.addSource(s1) { x ->
            d1 = x
            data.value = update(d1, d2, d3, d4)
        }
        data.addSource(s2) { x ->
            d2 = x
            data.value = update(d1, d2, d3, d4)
        }
        data.addSource(s3) { x ->
            d3 = x
            data.value = update(d1, d2, d3, d4)
        }
        data.addSource(s4) { x ->
            d4 = x
            data.value = update(d1, d2, d3, d4)
        }
        return data
    }

    /**
     * This is the four-source form of mapExt. A null result is skipped only when ignoreNull is
     * true.
     */
    fun <S1, S2, S3, S4, T> mapExt(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>, s4: LiveData<S4>, ignoreNull: Boolean = false, update: (d1: S1?, d2: S2?, d3: S3?, d4: S4?) -> T?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        var d4: S4? = null
        val updateWrapper = { ->
            val o = update(d1, d2, d3, d4)
            if (!(o == null && ignoreNull))
                data.value = o
        }

        data.addSource(s1) { x ->
            d1 = x
            updateWrapper()
        }
        data.addSource(s2) { x ->
            d2 = x
            updateWrapper()
        }
        data.addSource(s3) { x ->
            d3 = x
            updateWrapper()
        }
        data.addSource(s4) { x ->
            d4 = x
            updateWrapper()
        }
        return data
    }

    /**
     * This is the four-source form of switchMapExt. Each outer emission may replace the forwarded
     * inner LiveData.
     */
    fun <S1, S2, S3, S4, T> switchMapExt(s1: LiveData<S1>, s2: LiveData<S2>, s3: LiveData<S3>, s4: LiveData<S4>, update: (d1: S1?, d2: S2?, d3: S3?, d4: S4?) -> LiveData<T>?): LiveData<T> {
        val data = MediatorLiveData<T>()
        var d1: S1? = null
        var d2: S2? = null
        var d3: S3? = null
        var d4: S4? = null
        var source: LiveData<T>? = null

        // An inner LiveData is replaced only when update returns a different instance. Returning
        // null detaches the old inner and leaves the output unchanged.
        val updateWrapper = { ->
            val newLd = update(d1, d2, d3, d4)
            // Only re-subscribe when update hands back a different LiveData instance
            if (source !== newLd) {
                source?.let { data.removeSource(it) }
                source = newLd
                source?.let { newLd2 ->
                    data.addSource(newLd2) {
                        data.value = it
                    }
                }
            }
        }
        // Registration order s1 to s4 sets the order of the initial callbacks. Early update calls
        // can see trailing sources still null.
        data.addSource(s1) { x ->
            d1 = x
            updateWrapper()
        }
        data.addSource(s2) { x ->
            d2 = x
            updateWrapper()
        }
        data.addSource(s3) { x ->
            d3 = x
            updateWrapper()
        }
        data.addSource(s4) { x ->
            d4 = x
            updateWrapper()
        }
        return data
    }

}
