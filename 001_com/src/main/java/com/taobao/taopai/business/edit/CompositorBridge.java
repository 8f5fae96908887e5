package com.taobao.taopai.business.edit;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.SimpleFaceInfo;

/**
 * What the beauty and filter panels set on the recorder's compositor.
 */
public interface CompositorBridge {

    int getFilterIndex();

    void setFilter(FilterRes1 filterRes1);

    void setFaceBeautifier(BeautyData beautyData);

    void setFaceShaper(SimpleFaceInfo simpleFaceInfo);
}
