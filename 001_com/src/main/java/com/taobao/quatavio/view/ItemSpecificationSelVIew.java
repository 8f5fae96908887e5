/*
 * A bottom sheet for choosing an item's specification and quantity before adding it to the cart or
 * buying it. The constructor inflates the sheet's layout right away and caches every child view in
 * a field. Callers fill the sheet through setters that write to those views, or through getters
 * that hand the views out directly. The add-to-cart and buy buttons report taps to listeners the
 * caller registers, and the close icon dismisses the sheet.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.quatavio.ui.view.flowlayout.Tag;
import com.taobao.quatavio.ui.view.flowlayout.TagListView;
import com.taobao.quatavio.ui.view.flowlayout.TagView;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

public class ItemSpecificationSelVIew extends BottomMenu {
    private Context mContext;
    private LayoutInflater mInflater;
    private MJUrlImageView itemLogoImg;
    private TextView curPriceTvInPop;

    public TextView getAddItemToCartTv() {
        return addItemToCartTv;
    }

    private PriceTextView oriPriceTvInPop;
    private TextView itemStockTvInpop;
    private TextView selSpecTvInPop;
    private ImageView closeImg;
    private TextView limitCountInpop;
    private TagListView specTags;
    private TextView memberDiscountPriceTv;
    public TagListView getTagList(){
        return specTags;
    }
    public RelativeLayout getZkRl() {
        return zkRl;
    }

    private RelativeLayout zkRl;
    public AddOrMinusEditView getAdjustItemCount() {
        return adjustItemCount;
    }

    private AddOrMinusEditView adjustItemCount;
    private TextView addItemToCartTv;
    private TextView buyBtnInpop;

    public TextView getCurPriceTvInPop() {
        return curPriceTvInPop;
    }
    public TextView  getMemberDiscountPriceTv() {
        return memberDiscountPriceTv;
    }

    public PriceTextView getOriPriceTvInPop() {
        return oriPriceTvInPop;
    }

    public TextView getItemStockTvInpop() {
        return itemStockTvInpop;
    }

    public TextView getBuyBtnInpop() {
        return buyBtnInpop;
    }

    /**
     * initView runs inside the constructor, so every view field is set once construction returns,
     * and the setters below can be called straight away.
     */
    public ItemSpecificationSelVIew(Context context) {
        super(context);
        mContext=context;
        initView();
    }
    private void initView(){
        mInflater=LayoutInflater.from(mContext);
        // The layout is inflated with no parent, so the root's XML layout size is not applied;
        // addBottomMenu sets the size on the next line instead.
        View root= mInflater.inflate(R.layout.anniversary_specification_of_item,null);
        // The sheet is full width and three quarters of the screen height, truncated to an int; a
        // 1920 px screen gives 1440 px.
        addBottomMenu(root, ViewGroup.LayoutParams.MATCH_PARENT, (int) (UIUtils.getScreenHeight(mContext)*0.75));
        itemLogoImg= (MJUrlImageView) root.findViewById(R.id.item_logo);
        curPriceTvInPop= (TextView) root.findViewById(R.id.cur_price);
        oriPriceTvInPop= (PriceTextView) root.findViewById(R.id.original_price);
        memberDiscountPriceTv = (TextView) root.findViewById(R.id.memberDiscountPrice);
        zkRl = ((RelativeLayout)root.findViewById(R.id.zk_layout));
        itemStockTvInpop= (TextView) root.findViewById(R.id.item_stock);
        selSpecTvInPop= (TextView) root.findViewById(R.id.selected_specification);
        closeImg= (ImageView) root.findViewById(R.id.close_icon);
        specTags= (TagListView) root.findViewById(R.id.specification_tags);
        adjustItemCount= (AddOrMinusEditView) root.findViewById(R.id.adjust_item_count);
        limitCountInpop= (TextView) root.findViewById(R.id.total_limit_count);
        addItemToCartTv = (TextView) root.findViewById(R.id.add_item_to_cart_tv);
        buyBtnInpop= (TextView) root.findViewById(R.id.buy_icon);
        // Each button forwards its tap only when a listener has been set, so a tap does nothing
        // until setOnAddToCartClickedListener or setOnBuyBtnClickedListener is called.
        addItemToCartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onAddToCartClickedListener!=null){
                    onAddToCartClickedListener.onAddToCartClicked();
                }
            }
        });
        buyBtnInpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onBuyBtnClickedListener!=null){
                    onBuyBtnClickedListener.onBuyBtnClick();
                }
            }
        });
        // The close icon only dismisses the sheet and notifies neither listener.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Tags go to the flow layout; the positions used by checkTag refer to this list as TagListView
     * stores it.
     */
    public void  addTags(List<Tag> tags){
        specTags.addTags(tags);
    }

    public TagView getCheckedTag(){
        return specTags.getCheckedTag();
    }

    public void  checkTag(int position){
        specTags.checkTag(position);
    }

    public void  setItemLogo(String logoImgUrl){
        itemLogoImg.setImageUrl(logoImgUrl);
    }

    public void setCurPrice(String curprice){
        curPriceTvInPop.setText(curprice);
    }

    /**
     * The string and the flag pass unchanged to PriceTextView's own method, while setOriPrice
     * below goes through plain setText and ignores that flag.
     */
    public void setOriPriceWithLine(String tv,boolean isSetwithLine) {
        oriPriceTvInPop.setTextViewText(tv,isSetwithLine);
    }

    public void setOriPrice(String tv) {
        oriPriceTvInPop.setText(tv);
    }

    public void setItemStock(String stock){
        itemStockTvInpop.setText(stock);
    }

    public void setSelSpec(String spec){
        selSpecTvInPop.setText(spec);
    }

    public void setLimitCount(String count){
        limitCountInpop.setText(count);
    }

    /**
     * state takes a View visibility constant (VISIBLE, INVISIBLE or GONE), which goes straight to
     * setVisibility.
     */
    public void setLimitCountVisibility(int state){
        limitCountInpop.setVisibility(state);
    }

    public void setItemCount(long countNum){
        adjustItemCount.setItemCount(countNum);
    }

    public void setOnTagCheckedChangedListener(TagListView.OnTagCheckedChangedListener onTagCheckedChangedListener){
        specTags.setOnTagCheckedChangedListener(onTagCheckedChangedListener);
    }

    public void setIsDeleteMode(boolean flag){
        specTags.setIsDeleteMode(flag);
    }
    /**
     * Only the add control from the count view is enabled or disabled; the minus side and the text
     * field keep their state.
     */
    public void setAddBtnEnable(boolean enable){
        adjustItemCount.getAddLl().setEnabled(enable);
    }
    public void setOnTextChangedListener(AddOrMinusEditView.OnTextChangedListener onTextChangedListener){
        adjustItemCount.setOnTextChangedListener(onTextChangedListener);
    }

    /**
     * Both listener fields stay null until set, and the click handlers in initView check them
     * before each call, so clearing one with null is allowed.
     */
    private OnAddToCartClickedListener onAddToCartClickedListener;

    public void setOnAddToCartClickedListener(OnAddToCartClickedListener onAddToCartClickedListener) {
        this.onAddToCartClickedListener = onAddToCartClickedListener;
    }

    public void setOnBuyBtnClickedListener(OnBuyBtnClickedListener onBuyBtnClickedListener) {
        this.onBuyBtnClickedListener = onBuyBtnClickedListener;
    }

    private OnBuyBtnClickedListener onBuyBtnClickedListener;
    public interface OnAddToCartClickedListener{
        /**
         * 添加到购物车点击时触发
         */
        void onAddToCartClicked();
    }
    public interface OnBuyBtnClickedListener{
        /**
         * 点击购买按钮时触发
         */
        void onBuyBtnClick();
    }
}
