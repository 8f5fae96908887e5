/*
 * Holds a response's language options and its default language code.
 */
package com.dradator.shopcore.model

class LocaleModel : BaseResponse() {
    var firstLanguage = 1
    var defaultLangCode = "zh_CN"
    /**
     * Reading before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var data:List<LocaleItem>

    class LocaleItem {
        var langCode = "zh_CN"
        var langId = 0
        var langDesc = "简体中文"
        var defaultLang = false
    }
}
