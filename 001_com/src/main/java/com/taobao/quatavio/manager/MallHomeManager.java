/*
 * Sorts a mall id into one of three types by looking it up in the V4 and V3 mall lists held by the
 * PersonalModel singleton. The V4 check also requires the app version to reach a minimum read from
 * OrangeConfigUtil, which defaults to "3.2.4". getMallType tries the weex check first, then the V3
 * check, and otherwise falls back to the old type.
 */
package com.taobao.quatavio.manager;

import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;

public class MallHomeManager {

    public static MallHomeManager instance;

    public static final int SUPPORT_WEEX_MALL_TYPE = 0;//新型mtop并且发布了基于weex最新版本新型mall
    public static final int SUPPORT_V3_MALL_TYPE = 1;//新型mtop并且发布了v3新型mall
    public static final int SUPPORT_OLD_MALL_TYPE = -1;//旧mall

    /**
     * mall对应的MallHomeManager实例
     * @return
     */
    public static MallHomeManager getInstance(){
        if(instance == null)
            instance = new MallHomeManager();
        return instance;
    }

    /**
     * 判断出该mall是否为支持新mtop的mall
     * @param mallId
     * @return
     */
    public boolean isNewMall(long mallId) {
        // Gives the same answer as isSupportV3Mall; a null V3 list counts as not new.
        return PersonalModel.getInstance().getV3MallArray() != null && (PersonalModel.getInstance().getV3MallArray().contains(mallId));
    }

    public int getMallType(long mallId){
        // Order matters: a mall listed in both V4 and V3 gets SUPPORT_WEEX_MALL_TYPE (0) only when
        // the version check passes, otherwise SUPPORT_V3_MALL_TYPE (1).
        return isSupportWeexMall(mallId) ? SUPPORT_WEEX_MALL_TYPE : (isSupportV3Mall(mallId) ? SUPPORT_V3_MALL_TYPE : SUPPORT_OLD_MALL_TYPE);
    }

    /**
     * 判断出该mall是否支持weex
     * @param mallId
     * @return
     */
    public boolean isSupportWeexMall(long mallId) {
        /*mall在V4列表中，且appVersion达到最低版本的要求*/
        return (PersonalModel.getInstance().getV4MallArray()!=null && (PersonalModel.getInstance().getV4MallArray().contains(mallId)) && SystemUtil.greaterOrEqualThanVersion(OrangeConfigUtil.getConfig("MALL_POI_WEEX_MIN_VERSION","3.2.4")));
    }

    /**
     * 判断出该mall是否为支持新上线的V3mtop的mall
     * @param mallId
     * @return
     */
    public boolean isSupportV3Mall(long mallId) {
        return PersonalModel.getInstance().getV3MallArray() != null && (PersonalModel.getInstance().getV3MallArray().contains(mallId));
    }

}
