/*
 * Forwards scan requests to an ability implementation loaded at runtime under the key "scan",
 * creating a fresh MegaAbilityContext for each call. createInstance resolves the implementation
 * once and stores it, possibly as null. Every method then delegates through that reference. If
 * loading failed, calls do nothing except report a 500 ErrorResult to a supplied callback.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsScanAbility
import com.quanoto.android.abilityidl.ability.ScanCashierParams
import com.quanoto.android.abilityidl.ability.ScanLeaveParams
import com.quanoto.android.abilityidl.ability.ScanMaxParams
import com.quanoto.android.abilityidl.ability.ScanParams
import com.quanoto.android.abilityidl.ability.ScanTorchParams

import kotlin.jvm.JvmStatic

class MegaScan private constructor(private val ability: AbsScanAbility?) {
    companion object {
        @JvmStatic
        fun createInstance(): MegaScan {
            // A Throwable thrown while loading is logged, and a loaded object of the wrong type
            // becomes null through as?. In both cases the caller still gets a wrapper rather than
            // an exception.
            return try {
                val ability = MegaNativeAbilityLoader.load("scan", "native")
                MegaScan(ability as? AbsScanAbility)
            } catch (err: Throwable) {
                LoggingUtils.logE("MegaScan", "create internal ability error: ${err.message}")
                MegaScan(null)
            }
        }
        
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("scan")}' exists")
        }
    }
    
    fun scan(params: ScanParams, callback: IMegaScanEvent?) {
        // A null callback is replaced by an empty MegaScanEvent for the ability, but the error
        // branch uses the original callback. So with no ability and no callback, the failure goes
        // unreported.
        this.ability?.scan(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaScanEvent()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun scanForCashier(params: ScanCashierParams, callback: IMegaScanCashierEvent?) {
        this.ability?.scanForCashier(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaScanCashierEvent()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun openScanMax(params: ScanMaxParams) {
        this.ability?.openScanMax(MegaAbilityContext.create() as IAbilityContext, params)
    }
        
    fun torch(params: ScanTorchParams) {
        this.ability?.torch(MegaAbilityContext.create() as IAbilityContext, params)
    }
        
    fun leave(params: ScanLeaveParams) {
        this.ability?.leave(MegaAbilityContext.create() as IAbilityContext, params)
    }
        
    fun selectFromAlbum() {
        this.ability?.selectFromAlbum(MegaAbilityContext.create() as IAbilityContext)
    }
}
