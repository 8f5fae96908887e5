/*
 * Renders chat items whose content is a GoodsWithBtn: it shows the goods card, its action buttons
 * and up to three tag labels. When the goods has no picture URL, it shows a hint, asks the
 * presenter to load the goods, and refreshes the row on the UI thread once the result arrives.
 * Buttons report exposure and clicks by dispatching BubbleEvents that carry the message and the
 * button; the first button fades the row out before it reports. The shared presenter is created in
 * onCreateContentHolder, so a holder must be created before any bind or click uses it.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.quatavio.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportComponent(name = "component.message.flowItem.goods", preload = true, register = true)
public class GoodsMessageView extends BizMessageView<GoodsWithBtn, GoodsMessageView.GoodsMessageViewHolder> implements IMessageView {
    public static final String NAME = "component.message.flowItem.goods";
    private static final String TAG = "GoodsMessageView";
    /**
     * Replaced by a new presenter each time onCreateContentHolder runs, so every bind and click
     * uses the most recently created one; it is null until the first holder is created.
     */
    private GoodsMessagePresenter mGoodsPresent;

    public GoodsMessageView(){
        setMarkReadAuto(false);//商品消息不会自动标记已读
    }


    /**
     * Fires once for each shown button on every bind, so rebinding the same message dispatches the
     * exposure event again; the button travels under the "MPMMIGoodsBtn" key.
     */
    private void buttonExpose(MessageVO messageVO,GoodsWithBtn.ButtonInfo buttonInfo){
        BubbleEvent<Object> event = new BubbleEvent<>("MPMMIEventGoodsBtnExposed");
        event.object = messageVO;
        Map<String, Object> info = new HashMap<>(1);
        info.put("MPMMIGoodsBtn", buttonInfo);
        event.data = info;
        dispatch(event);
    }

    /**
     * Fades the whole row from alpha 1 to 0 over 100 ms and dispatches the send-clicked event only
     * in onAnimationEnd, so listeners receive it after the row is already invisible.
     */
    private void dismiss(final GoodsMessageViewHolder holder, final MessageVO messageVO,final GoodsWithBtn.ButtonInfo buttonInfo){
        ObjectAnimator oa = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1.0F, 0.0F);
        oa.setDuration(100);
        oa.setTarget(holder.itemView);
        oa.setInterpolator(new AccelerateInterpolator());
        oa.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                BubbleEvent<Object> event = new BubbleEvent<>("MPMMIEventGoodsSendClicked");
                event.object = messageVO;
                Map<String, Object> info = new HashMap<>(1);
                info.put("MPMMIGoodsBtn", buttonInfo);
                event.data = info;
                dispatch(event);
            }
        });
        oa.start();
    }

    /**
     * Clears the container and walks the list from last to first, so for buttons [A, B, C] the
     * views are added C, B, A and index 0 always ends up last. Only index 0 gets the primary style
     * and the fade-out click; if index 0 is skipped, no button gets that style.
     */
    private void fillButtons(final GoodsMessageViewHolder holder, final MessageVO messageVO, List<GoodsWithBtn.ButtonInfo> buttons){
        LinearLayout container = holder.btnsContainer;
        container.removeAllViews();
        for(int i = buttons.size() - 1;i >= 0;i--){
            final GoodsWithBtn.ButtonInfo buttonInfo = buttons.get(i);
            // A button without either an action URL or text is neither exposed nor shown.
            if(TextUtils.isEmpty(buttonInfo.actionUrl)||TextUtils.isEmpty(buttonInfo.text)){
                continue;
            }

            buttonExpose(messageVO,buttonInfo);

            TextView textView = new TextView(container.getContext());
            if(i == 0){
                textView.setBackgroundResource(R.drawable.send_item_info_btn_bg);
                textView.setTextColor(Color.parseColor("#ffffff"));
            }else{
                textView.setBackgroundResource(R.drawable.send_item_info_ext_btn_bg);
                textView.setTextColor(Color.parseColor("#999999"));
            }
            textView.setGravity(Gravity.CENTER);
            // Horizontal padding is 12 dp on each side; the height is fixed at 25 dp when the view
            // is added below.
            textView.setPadding(DensityUtil.dip2px(container.getContext(),12),0,DensityUtil.dip2px(container.getContext(),12),0);
            // The dimension is already in pixels, so the unit is PX to avoid scaling the size a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.getContext().getResources().getDimensionPixelSize(R.dimen.TS_5));
            textView.setText(buttonInfo.text);
            if(i==0){
                //第一个按钮直接内容消失
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(holder, messageVO, buttonInfo);
                    }
                });
            }else{
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleEvent<Object> event = new BubbleEvent<>("MPMMIEventGoodsBtnClicked");
                        event.object = messageVO;
                        Map<String, Object> info = new HashMap<>(1);
                        info.put("MPMMIGoodsBtn", buttonInfo);
                        event.data = info;
                        MessageLog.e(TAG,"sendGoods Button Click:"+buttonInfo.actionUrl);
                        dispatch(event);
                    }
                });
            }

            container.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(container.getContext(),25)));
        }
    }

    /**
     * Looks up the child views once per inflated row; the itemView field holds the same view
     * passed to the base ViewHolder.
     */
    static class GoodsMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTittle;
        TextView titleSingleLine;
        TextView price;
        TextView count;
        TUrlImageView img;
        LinearLayout btnsContainer;
        LinearLayout tagsContainer;
        View itemView;
        public GoodsMessageViewHolder(View itemView) {
            super(itemView);
            tvTittle = (TextView) itemView.findViewById(R.id.tv_title);
            titleSingleLine = (TextView) itemView.findViewById(R.id.tv_title_singleline);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            img = (TUrlImageView) itemView.findViewById(R.id.iv_icon);
            img.setPlaceHoldImageResId(R.drawable.wx_detail_cover);
            btnsContainer = (LinearLayout)itemView.findViewById(R.id.goods_btns_container);
            tagsContainer = (LinearLayout)itemView.findViewById(R.id.tags_container);
            this.itemView = itemView;
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // Support is decided only by the runtime type of the content, not by msgType.
        if(messageVO.content instanceof GoodsWithBtn){
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    protected GoodsMessageViewHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.goods_focus_item_msg_detail,rootView,false);
        mGoodsPresent = new GoodsMessagePresenter(this);
        return new GoodsMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(final GoodsMessageViewHolder messageViewHolder, final MessageVO<GoodsWithBtn> messageVO, int position) {
        // Restores full opacity, because dismiss may have faded this recycled view to 0.
        messageViewHolder.itemView.setAlpha(1.0F);
        GoodsWithBtn goodsWithBtn = messageVO.content;
        final Goods goods = goodsWithBtn.goods;
        // An empty picture URL is treated as not yet loaded: the card shows the click hint, the
        // raw price and a white image background.
        if (TextUtils.isEmpty(goods.pic_url)){
            messageViewHolder.tvTittle.setText(R.string.chat_item_order_click_hint);
            messageViewHolder.price.setText(goods.price);
            messageViewHolder.img.setBackgroundResource(R.color.C_white);
            // isRequested stops repeat requests on later binds; it is set only in onSuccess, so
            // after onError the next bind requests again.
            if (!goods.isRequested) {
                mGoodsPresent.listGoods(goods.id, new RequestCallback() {
                    @Override
                    public void onSuccess(final Object... data) {
                        // The flag is set on the goods object captured at bind time, before the
                        // null check, so even a null-data success stops further requests for that
                        // object.
                        goods.isRequested = true;
                        if (data == null) {
                            return;
                        }
                        MessageLog.i(NAME, "onBindContentHolder listGoods onSuccess");
                        // The loaded goods replaces the content's goods, so the next bind takes
                        // the picture branch if the new goods has a pic_url.
                        final Goods goods = (Goods) data[0];
                        goodsWithBtn.goods = goods;
                        // The position is looked up when the runnable runs, because rows may have
                        // shifted between the request and the response.
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MessageLog.i(NAME, "onBindContentHolder listGoods onSuccess refresh "+messageFlow.getMessageVOList().indexOf(messageVO));
                                mGoodsPresent.notifyItemRangeChanged(messageFlow.getMessageVOList().indexOf(messageVO), 1, null);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MessageLog.e(NAME, "onBindContentHolder listGoods onError");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }else {
            // The HTML-unescaped title goes into both title views; which one is visible depends on
            // whether tags exist.
            String tittle = StringEscapeUtil.unescapeHtml(goods.title);
            messageViewHolder.tvTittle.setText(tittle);
            messageViewHolder.titleSingleLine.setText(tittle);
            messageViewHolder.img.setImageUrl(goods.pic_url);
            String price = goods.price;
            // An empty price hides the price view; otherwise the price is formatted by PriceUtil.
            if (TextUtils.isEmpty(price)){
                messageViewHolder.price.setVisibility(View.GONE);
            }else {
                messageViewHolder.price.setVisibility(View.VISIBLE);
                messageViewHolder.price.setText(PriceUtil.processPrice(price));
            }
            List<GoodsWithBtn.ButtonInfo> buttons = goodsWithBtn.buttons;
            // With no buttons, the container is still cleared, so a recycled holder does not show
            // the previous message's buttons.
            if (buttons != null && buttons.size() > 0){
                fillButtons(messageViewHolder,messageVO,goodsWithBtn.buttons);
            } else {
                messageViewHolder.btnsContainer.removeAllViews();
            }

            List<String> noWorryTags = goods.noWorryTags;
            // When tags exist, the single-line title replaces the multi-line one to make room for
            // the tag row. For example, five tags show only the first three.
            if(noWorryTags != null && !noWorryTags.isEmpty()) {
                messageViewHolder.titleSingleLine.setVisibility(View.VISIBLE);
                messageViewHolder.tvTittle.setVisibility(View.GONE);
                messageViewHolder.tagsContainer.setVisibility(View.VISIBLE);
                messageViewHolder.tagsContainer.removeAllViews();
                int count = 0;
                // 最多展示3个标签
                for (String title : noWorryTags) {
                    if(count >= 3) {
                        break;
                    }

                    // Each tag view is inflated from the shared chatting_item_msg_detail_tags_item
                    // layout with the application context.
                    TextView textView = (TextView) LayoutInflater.from(Env.getApplication()).inflate(R.layout.chatting_item_msg_detail_tags_item, messageViewHolder.tagsContainer, false);
                    textView.setText(title);
                    messageViewHolder.tagsContainer.addView(textView);
                    ++count;
                }
            }else{
                // With no tags, the tag row is hidden and the multi-line title is restored.
                messageViewHolder.tagsContainer.setVisibility(View.GONE);
                messageViewHolder.titleSingleLine.setVisibility(View.GONE);
                messageViewHolder.tvTittle.setVisibility(View.VISIBLE);
            }
        }
        // The click uses the id of the goods captured at this bind, even if a later load replaces
        // the content's goods.
        messageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsPresent.doGoodsViewItemClickAction(goods.id);
            }
        });
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // No presenter or view implementation is supplied to the base class.
        return null;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
