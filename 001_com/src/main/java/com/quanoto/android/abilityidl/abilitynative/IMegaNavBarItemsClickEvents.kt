/*
 * Makes every INavBarItemsClickEvents callback optional to implement; a click is ignored unless an
 * implementer overrides onClick.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.INavBarItemsClickEvents
import com.quanoto.android.abilityidl.ability.NavBarItemParams

interface IMegaNavBarItemsClickEvents: INavBarItemsClickEvents {

    override fun onClick(result: NavBarItemParams) {
        // 写入默认实现

    }

    /**
     * Errors still go to the parent interface's own default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
