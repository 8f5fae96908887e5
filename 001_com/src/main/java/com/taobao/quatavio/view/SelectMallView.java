/*
 * Binds one entry of a mall list: the name, an optional distance, optional tag text and a mark for
 * the currently selected mall. initView, an override of SimpleView, finds the four child views.
 * bind sets the visibility of every optional view on each call, so a reused row shows only the
 * current mall's data.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;

public class SelectMallView extends SimpleView {
    private TextView mallName;
    private TextView distance;
    private ImageView selectIv;
    private TextView oftenTag;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int OFTEN_TAG = 1;
    public static final int MIAO_TAG = 2;
    public SelectMallView(Context context){
        super(context, R.layout.mall_list_item);
    }

    public void bind(QueryMallsByCityResponse.MallBean mallBean,boolean isSelect) {

        // An empty or null distance string hides the distance view instead of showing blank text.
        if(TextUtils.isEmpty(mallBean.getDistance())){
            distance.setVisibility(View.GONE);
        }else{
            distance.setVisibility(View.VISIBLE);
            distance.setText(mallBean.getDistance());
        }

        mallName.setText(mallBean.getStoreName());
        // The name colour is set on every bind, so each row's name is black.
        mallName.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));

        if(isSelect){
            selectIv.setVisibility(View.VISIBLE);
        }else{
            selectIv.setVisibility(View.GONE);
        }

        // The tag view shows the store tags string as given and is hidden when that string is
        // empty.
        if(!TextUtils.isEmpty(mallBean.getStoreTags())){
            oftenTag.setVisibility(View.VISIBLE);
            oftenTag.setText(mallBean.getStoreTags());
        }else{
            oftenTag.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView(View view) {

        // The generic findViewById infers each field's type, so no casts are needed; these ids
        // must exist in mall_list_item.
        mallName = view.findViewById(R.id.mall_name);
        distance  = view.findViewById(R.id.tv_distance);
        selectIv = view.findViewById(R.id.ic_changemall_selected);
        oftenTag =  view.findViewById(R.id.view_often_tag);
    }
}
