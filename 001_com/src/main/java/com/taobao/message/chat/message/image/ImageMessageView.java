/*
 * Creates one TUrlImageView per holder as the item content, and on each bind sizes it from the
 * body's width and height before loading the picture; the body is built over the message's
 * original data and its local extension.
 */
package com.taobao.message.chat.message.image;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The "component.message.flowItem.image" message item view: an image message (type 102) shows its
 * picture, a local file first when there is one, fitted into a third of the screen width with the
 * image's proportions.
 */
public class ImageMessageView extends BizMessageView<Object, BizMessageView.SimpleHolder> {
    public static final String NAME = "component.message.flowItem.image";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO != null && messageVO.msgType == 102;
    }

    @Override
    protected SimpleHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        TUrlImageView image = new TUrlImageView(rootView.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SimpleHolder(image);
    }

    @Override
    protected void onBindContentHolder(SimpleHolder holder, MessageVO<Object> messageVO, int position) {
        // Items whose origin is not a Message get no size or picture here.
        if (!(messageVO.originMessage instanceof Message)) {
            return;
        }
        Message message = (Message) messageVO.originMessage;
        NewImageMsgBody body = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
        TUrlImageView image = (TUrlImageView) holder.itemView;
        int maxSide = DisplayUtil.getScreenWidth() / 3;
        int width = body.getWidth();
        int height = body.getHeight();
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The longer side takes maxSide and the other keeps the ratio: on a 1080-pixel-wide screen
        // maxSide is 360, so an 800×400 picture is shown at 360×180 and a 400×800 one at 180×360.
        if (width > 0 && height > 0) {
            if (width >= height) {
                params.width = maxSide;
                // Math.max keeps a very thin picture at least one pixel on its short side.
                params.height = Math.max(1, maxSide * height / width);
            } else {
                params.height = maxSide;
                params.width = Math.max(1, maxSide * width / height);
            }
        } else {
            // Without a known size the picture gets a maxSide square.
            params.width = maxSide;
            params.height = maxSide;
        }
        image.setLayoutParams(params);
        String local = body.getLocalUrl();
        // A non-empty local path wins over the remote URL.
        image.setImageUrl(local != null && !local.isEmpty() ? local : new Image(body.getUrl(), width, height).getBigUrl());
    }
}
