/*
 * Routes photo API names to the implementation: each branch parses the raw map into its parameter
 * type, passes an event object, and returns null at once because every answer comes later. A parse
 * failure is returned instead as a params-invalid error and the implementation is not called. The
 * event objects turn each kind of outcome into one finished result tagged with the event's name,
 * while errors go to errorCallback; no branch sends ongoing results.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Answers the "Photo" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class PhotoAbilityWrapper(impl: AbsPhotoAbility) : AbsAbilityWrapper<AbsPhotoAbility>(impl) {
    /**
     * Null is returned both by the branches that started work and for a name not listed below.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "takeFromPhotoLibrary" -> {
                // Any Throwable from the constructor becomes the returned error, so a map that
                // fails to parse never reaches the implementation.
                val typedParams = try {
                    PhotoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.takeFromPhotoLibrary(context, typedParams, object : IPhotoActionCompleteEvents {
                    override fun onSuccess(result: PhotoSuccessResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    // A cancel is a finish, not an error: the caller gets a finished result with
                    // no data, tagged onCancel, and must check the tag to tell it from a picked
                    // photo.
                    override fun onCancel() {
                        callback.finishCallback(FinishResult(null, "onCancel"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "takeFromCamera" -> {
                // The camera shares PhotoParams and the event interface with the library branch,
                // so both end the same three ways: success, cancel or error.
                val typedParams = try {
                    PhotoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.takeFromCamera(context, typedParams, object : IPhotoActionCompleteEvents {
                    override fun onSuccess(result: PhotoSuccessResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onCancel() {
                        callback.finishCallback(FinishResult(null, "onCancel"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "takeFromScreen" -> {
                val typedParams = try {
                    // Screen capture has its own parameter and event types and no cancel outcome.
                    PhotoTakeFromScreenParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.takeFromScreen(context, typedParams, object : IPhotoTakeFromScreenCompeletedEvents {
                    override fun onSuccess(result: PhotoTakeFromScreenSuccessResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "saveToAlbum" -> {
                val typedParams = try {
                    PhotoSaveToAlbumParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Saving reports through onFinish rather than onSuccess, so its finished result is
                // tagged onFinish.
                abilityImpl.saveToAlbum(context, typedParams, object : IPhotoSaveToAlbumFinishEvents {
                    override fun onFinish(result: PhotoSaveToAlbumFinishResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onFinish"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "requestImageInfo" -> {
                val typedParams = try {
                    PhotoRequestImageInfoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The finished result carries the image info and is tagged onImageInfoResult.
                abilityImpl.requestImageInfo(context, typedParams, object : IPhotoRequestImageInfoEvents {
                    override fun onImageInfoResult(result: PhotoRequestImageInfoResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onImageInfoResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "compressImage" -> {
                val typedParams = try {
                    // PhotoCompressImageParams requires quality, so a call without it is returned
                    // here as params-invalid before any compression starts.
                    PhotoCompressImageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Compression answers once, with onCompressResult as the tag of its finished
                // result.
                abilityImpl.compressImage(context, typedParams, object : IPhotoCompressEvents {
                    override fun onCompressResult(result: PhotoCompressResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onCompressResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        // Reached only for names not matched above, since every branch returns on its own.
        return null
    }
}
