/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseModBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexModBean;

/** Module parsers by type name; tells weex and muise (template-rendered) modules apart. */
public class ModParserRegistration {

    public void register(BaseModParser<? extends BaseTypedBean, ?> parser) {
    }

    public static boolean isWeex(BaseTypedBean bean) {
        return bean instanceof WeexModBean;
    }

    public static boolean isMuise(BaseTypedBean bean) {
        return bean instanceof MuiseModBean;
    }
}
