/*
 * Shrinks the data the cart sends to the server, behind two remote switches. With the first switch
 * on, asyncRequestData builds the async payload from the triggering component alone instead of the
 * base selection. With the second switch on, linkProcess drops the "hierarchy" and "endpoint" keys
 * from every payload it builds, including the one asyncRequestData builds. With a switch off, that
 * step falls back to the base class.
 */
package com.taobao.shoppingstreets.astore.cart;

import androidx.annotation.Nullable;

import com.alibaba.android.halo.base.data.HaloSubmitModule;
import com.alibaba.android.halo.base.utils.HaloLog;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class MJHaloSubmitModule extends HaloSubmitModule {
    @Override
    public JSONObject asyncRequestData(@Nullable DMContext dmContext, @Nullable IDMComponent idmComponent) {
        if (!OrangeConfigUtil.greyOpen("CUT_CART_SUBMIT_COMPONENT", "1")) {
            return super.asyncRequestData(dmContext, idmComponent);
        }
        //静态化，组件异步更新，只需提交当前组件
        HaloLog.i("构建请求参数", "-----开始构建异步请求参数------");
        try {

            // Missing context or component map returns null, and so does any exception below. Each
            // case is logged with its reason.
            if (dmContext == null) {
                HaloLog.e("构建请求参数", "dmContext为空");
                return null;
            } else if (dmContext.getRenderComponentMap() == null) {
                HaloLog.e("构建请求参数", "componentMap为空");
                return null;
            } else {
                // The set holds only the component that fired the event, so the payload covers
                // just that component.
                Set<IDMComponent> components = new HashSet<>();
                components.add(idmComponent);
                // This call goes through the override below, so the key removal applies here as
                // well.
                return this.linkProcess(dmContext, components, idmComponent, true);
            }
        } catch (Throwable e) {
            HaloLog.e("构建请求参数", "构建异步请求参数异常: " + e.toString());
            return null;
        }
    }

    @Override
    public JSONObject linkProcess(@Nullable DMContext dmContext, @Nullable Collection<?> components,
                                  IDMComponent triggerComponent, boolean isAsync) {
        JSONObject submitData = super.linkProcess(dmContext, components, triggerComponent, isAsync);
        if (!OrangeConfigUtil.greyOpen("CUT_CART_SUBMIT_DATA", "1")) {
            return submitData;
        }
        // Both keys are taken out of the payload the base class built. Everything else is sent
        // unchanged.
        submitData.remove("hierarchy");
        submitData.remove("endpoint");
        return submitData;
    }
}
