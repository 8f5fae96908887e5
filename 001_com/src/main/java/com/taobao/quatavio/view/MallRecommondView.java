/*
 * Recommendation section of the mall page. bind fills a top image, one MallRecommondDongdongView
 * and up to seven MallRecommondSqureView tiles from the venue list in MallDetailResult2. Entry 0
 * goes to the dongdong view, entries 1 to 4 go to the first four tiles, and entries 5 to 7 go to
 * the rest only when all three exist. initView must have cached the child views before bind runs.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;

public class MallRecommondView extends SimpleView {

    public MallRecommondView(Context context) {
        super(context,R.layout.layout_mall_recommond_view);
    }

    private RectMJUrlImageView topImage;
    private MallRecommondDongdongView recommondDongdongView;
    private MallRecommondSqureView squreView1;
    private MallRecommondSqureView squreView2;
    private MallRecommondSqureView squreView3;
    private MallRecommondSqureView squreView4;
    private MallRecommondSqureView squreView5;
    private MallRecommondSqureView squreView6;
    private MallRecommondSqureView squreView7;
    private MallDetailResult2.RecommondVenue recommondVenue;

    /**
     * mallDetailResult2 must be non-null. A missing venue list or one with fewer than five entries
     * returns early, leaving the previous content in place.
     */
    public void bind(MallDetailResult2 mallDetailResult2){
        MallDetailResult2.RecommondVenue venue = mallDetailResult2.recommondVenue;
        MallDetailResult2.DongDongBlock dongDongBlock = mallDetailResult2.dongDongBlock;
        if(venue == null  ||  venue.recommedVenueDOs == null || venue.recommedVenueDOs.size() < 5){
            return;
        }
        // An empty image URL keeps whatever the top image showed before.
        if (!TextUtils.isEmpty(venue.getImageUrl())) {
            topImage.setImageUrl(venue.getImageUrl());
        }

        int size  = venue.recommedVenueDOs.size();
        // With a DongDongBlock the first entry gets the countdown layout; without one it is shown
        // as a single rotating picture.
        if(dongDongBlock != null){
            recommondDongdongView.bind(venue.recommedVenueDOs.get(0),dongDongBlock,mallDetailResult2.getMallId());
        }else {
            recommondDongdongView.bind(venue.recommedVenueDOs.get(0),mallDetailResult2.getMallId());
        }


        // Entries 1..4 are always read; shorter lists returned early above.
        squreView1.bind(venue.recommedVenueDOs.get(1),mallDetailResult2.getMallId());
        squreView2.bind(venue.recommedVenueDOs.get(2),mallDetailResult2.getMallId());

        squreView3.bind(venue.recommedVenueDOs.get(3),mallDetailResult2.getMallId());

        squreView4.bind(venue.recommedVenueDOs.get(4),mallDetailResult2.getMallId());

        // the second row needs all three entries at indices 5..7
        if(size < 8){
            squreView5.setVisibility(View.GONE);
            squreView6.setVisibility(View.GONE);
            squreView7.setVisibility(View.GONE);
        }else{
            squreView5.setVisibility(View.VISIBLE);
            squreView6.setVisibility(View.VISIBLE);
            squreView7.setVisibility(View.VISIBLE);
            squreView5.bind(venue.recommedVenueDOs.get(5),mallDetailResult2.getMallId());
            squreView6.bind(venue.recommedVenueDOs.get(6),mallDetailResult2.getMallId());
            squreView7.bind(venue.recommedVenueDOs.get(7),mallDetailResult2.getMallId());
        }


    }

    @Override
    public void initView(View view) {
        // Each cast requires the layout to declare that id with that view type; otherwise a
        // ClassCastException is thrown here.
        topImage = (RectMJUrlImageView)findViewById(R.id.iv_top);
        recommondDongdongView = (MallRecommondDongdongView)findViewById(R.id.v_dongdong);
        squreView1 = (MallRecommondSqureView)findViewById(R.id.v_squre_1);
        squreView2 = (MallRecommondSqureView)findViewById(R.id.v_squre_2);
        squreView3 = (MallRecommondSqureView)findViewById(R.id.v_squre_3);
        squreView4 = (MallRecommondSqureView)findViewById(R.id.v_squre_4);
        squreView5 = (MallRecommondSqureView)findViewById(R.id.v_squre_5);
        squreView6 = (MallRecommondSqureView)findViewById(R.id.v_squre_6);
        squreView7 = (MallRecommondSqureView)findViewById(R.id.v_squre_7);
    }

}
