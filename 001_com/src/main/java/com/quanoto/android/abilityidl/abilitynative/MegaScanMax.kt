/*
 * Forwards ScanMax page, scan, torch and picture-search requests to an ability implementation
 * loaded at runtime under the key "ScanMax", building a new MegaAbilityContext per call.
 * createInstance loads once and keeps the result, which is null after a load failure or a type
 * mismatch. All methods delegate through that reference. Methods that take callbacks report a 500
 * ErrorResult when the ability is missing, while the rest do nothing.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsScanMaxAbility
import com.quanoto.android.abilityidl.ability.ScanMaxPageParams
import com.quanoto.android.abilityidl.ability.ScanMaxScanFuncParams
import com.quanoto.android.abilityidl.ability.ScanMaxTackPhotoParams
import com.quanoto.android.abilityidl.ability.ScanMaxTorchParams

import kotlin.jvm.JvmStatic

class MegaScanMax private constructor(private val ability: AbsScanMaxAbility?) {
    companion object {
        @JvmStatic
        fun createInstance(): MegaScanMax {
            // The key here is "ScanMax", which differs from MegaScan's "scan" key. A thrown load
            // error is logged rather than propagated.
            return try {
                val ability = MegaNativeAbilityLoader.load("ScanMax", "native")
                MegaScanMax(ability as? AbsScanMaxAbility)
            } catch (err: Throwable) {
                LoggingUtils.logE("MegaScanMax", "create internal ability error: ${err.message}")
                MegaScanMax(null)
            }
        }
        
        private fun getInternalAbilityErrorResult(): ErrorResult {
            // Uses the same "ScanMax" key as the load call, so the reported class name matches
            // what was looked up.
            return ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("ScanMax")}' exists")
        }
    }
    
    fun configPage(params: ScanMaxPageParams) {
        this.ability?.configPage(MegaAbilityContext.create() as IAbilityContext, params)
    }
        
    fun switch_scan(params: ScanMaxScanFuncParams, callback: IMegaScanMaxScanEvent?) {
        // With no ability, the elvis branch reports only to the caller's callback. The default
        // MegaScanMaxScanEvent is passed only to a present ability.
        this.ability?.switch_scan(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaScanMaxScanEvent()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun scan_torch(params: ScanMaxTorchParams) {
        this.ability?.scan_torch(MegaAbilityContext.create() as IAbilityContext, params)
    }
        
    fun scan_selectFromAlbum() {
        this.ability?.scan_selectFromAlbum(MegaAbilityContext.create() as IAbilityContext)
    }
        
    fun switch_picSearch() {
        this.ability?.switch_picSearch(MegaAbilityContext.create() as IAbilityContext)
    }
        
    fun picSearch_takePhoto(params: ScanMaxTackPhotoParams, callback: IMegaScanMaxPicSearchEvent?) {
        // Shares MegaScanMaxPicSearchEvent as its default with picSearch_selectFromAlbum, which
        // takes no params but follows the same missing-ability error path.
        this.ability?.picSearch_takePhoto(MegaAbilityContext.create() as IAbilityContext, params, callback ?: MegaScanMaxPicSearchEvent()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun picSearch_selectFromAlbum(callback: IMegaScanMaxPicSearchEvent?) {
        this.ability?.picSearch_selectFromAlbum(MegaAbilityContext.create() as IAbilityContext, callback ?: MegaScanMaxPicSearchEvent()) ?: callback?.onError(getInternalAbilityErrorResult())
    }
        
    fun picSearch_resetCamera() {
        this.ability?.picSearch_resetCamera(MegaAbilityContext.create() as IAbilityContext)
    }
}
