package com.taobao.shoppingstreets.fragment;

import android.graphics.Rect;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.shoppingstreets.widget.ma.ToolScanTopView;

/**
 * 扫码模板以及模板提供的接口的抽象
 */
public interface IScanTemplateInterface {

    /**
     * 返回模板对应的Fragment
     */
    Fragment onFragment();

    /**
     * 扫码结果回调
     */
    boolean onResult(ScanResultInfo scanResultInfo);

    /**
     * 处理顶部功能按钮回调
     */
    void onCameraOptionImpl(ToolScanTopView.TopViewCallback topViewRval);

    /**
     * 通过回调返回当前扩展的矩形区域
     */
    void onDistinguishAreaRect(IBack<Rect> back);
}
