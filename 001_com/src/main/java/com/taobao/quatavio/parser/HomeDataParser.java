/*
 * Converts header response data into home-page UI inputs: search keyword entries become banner
 * entities, and category entries become a tab page fragment plus a matching TabBean.
 * parseKeyWordData returns a fresh list. parseCategory returns nothing and appends to the two
 * lists the caller supplies. When $ipChange is set, each method hands its arguments to
 * ipc$dispatch and skips its own body.
 */
package com.taobao.quatavio.parser;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.business.HomeHeaderGetResponseDataInfo;
import com.taobao.shoppingstreets.fragment.CarefullyChosenFragment;
import com.taobao.quatavio.fragment.HomeH5PageFragment;
import com.taobao.quatavio.fragment.HomeWxPageFragment;
import com.taobao.quatavio.interfaces.ICategoryStateChangeListener;
import com.quanoto.android.dynamictheme.widget.TextBannerView;
import com.taobao.quatavio.view.tablayout.TabBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDataParser {
    public static transient volatile IpChange $ipChange;

    /**
     * Always returns a list, never null: empty for null or empty input, otherwise one entity per
     * keyword with a non-empty title, in input order. Null entries and untitled entries are
     * dropped.
     */
    public static List<TextBannerView.BannerViewEntity> parseKeyWordData(List<HomeHeaderGetResponseDataInfo.KeyWordDTO> keyWordDTOList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("5ab2d32f", new Object[]{keyWordDTOList});
        }
        List<TextBannerView.BannerViewEntity> dstBannerViewEntity = new ArrayList<>();
        if (keyWordDTOList == null || keyWordDTOList.size() == 0) {
            return dstBannerViewEntity;
        }
        for (HomeHeaderGetResponseDataInfo.KeyWordDTO keyWordDTO : keyWordDTOList) {
            if (keyWordDTO != null && !TextUtils.isEmpty(keyWordDTO.getTitle())) {
                dstBannerViewEntity.add(new TextBannerView.BannerViewEntity(keyWordDTO.getTitle(), keyWordDTO.getBus()));
            }
        }
        return dstBannerViewEntity;
    }

    /**
     * Appends one fragment and one TabBean per usable category, so both lists stay the same length
     * and index i of each describes the same tab. Results reach the caller only through lists it
     * passes in non-null, because a null list is replaced by a local one.
     */
    public static void parseCategory(ICategoryStateChangeListener listener, FragmentActivity activity, List<Fragment> fragmentList, List<TabBean> tabBeanList, List<HomeHeaderGetResponseDataInfo.CategoryDTO> categoryDTOList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("c8e33cba", new Object[]{listener, activity, fragmentList, tabBeanList, categoryDTOList});
            return;
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        if (tabBeanList == null) {
            tabBeanList = new ArrayList<>();
        }
        if (categoryDTOList != null) {
            for (HomeHeaderGetResponseDataInfo.CategoryDTO dto : categoryDTOList) {
                // Unnamed categories are skipped entirely, since a tab needs a label.
                if (dto != null && !TextUtils.isEmpty(dto.getName())) {
                    String url = dto.getContainerUrl();
                    int type = dto.getContainerType();
                    // Type 1 always yields a CarefullyChosenFragment. Types 2 and 3 need a
                    // non-empty container URL. Any other type, or a type 2 or 3 without a URL,
                    // adds nothing to either list.
                    if (type == 1) {
                        CarefullyChosenFragment fragment = new CarefullyChosenFragment();
                        fragment.setUTParams("Page_Home");
                        if (dto.isUseTransparentEffect()) {
                            // The state listener is wired only for transparent-effect tabs, while
                            // the effect flag itself is set in every case.
                            fragment.setCategoryStateChangeListener(listener);
                        }
                        fragment.setTransparentEffect(dto.isUseTransparentEffect());
                        fragmentList.add(fragment);
                        tabBeanList.add(new TabBean(dto.getName(), dto.getSelectedIcon(), dto.getIcon()));
                    } else if (type == 2) {
                        if (!TextUtils.isEmpty(url)) {
                            // The container URL is passed as both URL arguments of the factory.
                            HomeWxPageFragment fragment = (HomeWxPageFragment) HomeWxPageFragment.newInstanceWithRenderUrl(activity, HomeWxPageFragment.class, url, url, null);
                            if (dto.isUseTransparentEffect()) {
                                fragment.setCategoryStateChangeListener(listener);
                            }
                            fragment.setTransparentEffect(dto.isUseTransparentEffect());
                            fragmentList.add(fragment);
                            tabBeanList.add(new TabBean(dto.getName(), dto.getSelectedIcon(), dto.getIcon()));
                        }
                    } else if (type == 3 && !TextUtils.isEmpty(url)) {
                        HomeH5PageFragment fragment = new HomeH5PageFragment();
                        Bundle bundle = new Bundle();
                        // The H5 fragment reads its page address from its arguments under this
                        // key.
                        bundle.putString("load_url_key", url);
                        fragment.setArguments(bundle);
                        if (dto.isUseTransparentEffect()) {
                            fragment.setCategoryStateChangeListener(listener);
                        }
                        fragment.setTransparentEffect(dto.isUseTransparentEffect());
                        fragmentList.add(fragment);
                        tabBeanList.add(new TabBean(dto.getName(), dto.getSelectedIcon(), dto.getIcon()));
                    }
                }
            }
        }
    }
}
