/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseModBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexModBean;

import java.util.HashMap;
import java.util.Map;

/** Module parsers by type name; tells weex and muise (template-rendered) modules apart. */
public class ModParserRegistration {

    private final Map<String, BaseModParser<? extends BaseTypedBean, ?>> mParsers = new HashMap<>();

    public void register(BaseModParser<? extends BaseTypedBean, ?> parser) {
        mParsers.put(parser.getTypeName(), parser);
    }

    public BaseModParser<? extends BaseTypedBean, ?> get(String type) {
        return mParsers.get(type);
    }

    public static boolean isWeex(BaseTypedBean bean) {
        return bean instanceof WeexModBean;
    }

    public static boolean isMuise(BaseTypedBean bean) {
        return bean instanceof MuiseModBean;
    }
}
