/*
 * Shows the result of exchanging calories for ingots and offers items to spend them on. The
 * ExchangeIngotsResult and an optional mall id come from intent extras; four figures from its data
 * fill a summary sentence. When the result carries items they fill a grid through GridAadpter,
 * each cell opening that item's detail URL, while the "more" and "open" views share ClickListener
 * to open a configured URL scoped to the mall. With no items the list section is hidden and the
 * listeners are never attached.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class KaluliDuiSuccessActivity extends BaseActivity {
    private static final String TAG="KaluliDuiSuccessActivity";

    public static final String ITEM_KEY="item_key";
    public static final String MALL_ID="mall_id";

    private TextView textView;
    private ExchangeIngotsResult result;
    private GridView gridView;
    private ViewGroup listLayout;
    private ViewGroup moreView;
    private TextView openView;
    private long mallId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaluli_dui);
        result = (ExchangeIngotsResult)getIntent().getSerializableExtra(ITEM_KEY);
        // A missing mall id defaults to 0, which ClickListener treats as no store to append.
        mallId = getIntent().getExtras().getLong(MALL_ID,0l);
        listLayout = (ViewGroup)findViewById(R.id.lt_list);
        textView = (TextView)findViewById(R.id.tv_text);
        gridView = (GridView)findViewById(R.id.id_gridView);
        moreView = (ViewGroup)findViewById(R.id.l_instant_more);
        openView = (TextView)findViewById(R.id.tv_open);
        // The summary string resource takes calorie amount, ingot amount, ingots exchanged and
        // ingots bound, in that order.
        textView.setText(getResources().getString(R.string.kaluli_dui_success_text,result.data.calorieAmount,result.data.ingotAmount,result.data.ingotExchanged,result.data.ingotBound));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Returning here skips the adapter and both click listeners, so the hidden section has no
        // handlers.
        if(result.itemlist == null ||result.itemlist.size() == 0 ){
            listLayout.setVisibility(View.GONE);
            return;
        }

        GridAadpter aadpter = new GridAadpter(result.itemlist,getLayoutInflater());
        gridView.setAdapter(aadpter);
        moreView.setOnClickListener(new ClickListener());
        openView.setOnClickListener(new ClickListener());
        LogUtil.logD(TAG,"result : "+result);
    }

    /**
     * Builds the target from the environment's YUNBAO_URL value, e.g. base + "?storeId=123" for
     * mall id 123, or the bare base when the id is 0.
     */
    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            String url = CommonUtil.getEnvValue(ApiEnvEnum.YUNBAO_URL,null);
            if (mallId != 0l){
                url = url + "?storeId=" + mallId;
            }

            NavUtil.startWithUrl(KaluliDuiSuccessActivity.this, url);
        }
    }

    class GridAadpter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<ExchangeIngotsResult.IngotsModel> mData;
        /**
         * Cell image width in pixels, computed once on the first getView and then reused for every
         * cell.
         */
        private int width = 0;

        public GridAadpter(List<ExchangeIngotsResult.IngotsModel> data, LayoutInflater inflater){
            mData = data;
            mLayoutInflater = inflater;
        }

        @Override
        public int getCount() {
            if (mData == null)
                return 0;
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final Holder myHolder;
            // A fresh view gets a Holder stored as its tag so recycled views skip the findViewById
            // lookups.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_kaluli_coupon,viewGroup,false);
                myHolder = new Holder();
                myHolder.imageView = (MJUrlImageView) view.findViewById(R.id.ic_image);
                myHolder.title = (TextView) view.findViewById(R.id.tv_title);
                myHolder.oldPrice = (PriceTextView) view.findViewById(R.id.t_immediate_old_price);
                myHolder.nowPrice = (TextView) view.findViewById(R.id.t_immediate_price);
                view.setTag(myHolder);
            } else {
                myHolder = (Holder) view.getTag();
            }

            // Screen width minus four margins, split into two columns, e.g. a 1080 px screen with
            // 30 px margins gives (1080 - 120) / 2 = 480.
            if (width <= 0) {
                width = (UIUtils.getScreenWidth(view.getContext())
                        - (int) getResources().getDimension(R.dimen.common_margin_10) * 4) / 2;
            }


            final ExchangeIngotsResult.IngotsModel model = mData.get(position);
            ViewGroup.LayoutParams param = myHolder.imageView.getLayoutParams();
            param.width = width;
            // Height equals width, so every item picture is a square.
            param.height = width;

            // A default drawable is set first, then the item picture is requested by URL.
            myHolder.imageView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(KaluliDuiSuccessActivity.this, R.drawable.ic_top_bg_default));
            myHolder.imageView.setImageUrl(model.itemPic);
            myHolder.nowPrice.setText(model.tradePrice);
            // An empty trade price is shown as "0" followed by the ingot unit.
            myHolder.nowPrice.setText((TextUtils.isEmpty(model.tradePrice)?"0":model.tradePrice) + "元宝");
            myHolder.oldPrice.setTextViewText(getString(R.string.common_rmb)+ (TextUtils.isEmpty(model.oriPrice)?"0":model.oriPrice), true);
            myHolder.oldPrice.setText(model.oriPrice);

            myHolder.title.setText(model.itemName);
            // The listener captures this position's model, so a recycled view always opens the
            // item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavUtil.startWithUrl(KaluliDuiSuccessActivity.this, model.detailUrl);
                }
            });
            return view;
        }

        class Holder {
            public MJUrlImageView imageView;
            public TextView title;
            public PriceTextView oldPrice;
            public TextView nowPrice;
        }
    }
}
