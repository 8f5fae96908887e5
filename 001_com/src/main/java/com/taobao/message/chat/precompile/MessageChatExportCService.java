/*
 * Maps exported component keys to the classes that implement them, using one string switch. Keys
 * under "component.message.flowItem." resolve to message view classes, keys under
 * "component.message.menuitem." resolve to menu plugin classes, and the two "layer." keys resolve
 * to layer classes. Any key not listed returns null, so callers can fall through to other
 * ExportComponentService instances. None of the menu-item keys here overlap with the four resolved
 * by InteractiveExportCService.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.category.view.conversation.DXConversationComponentItem;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeleteMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.recognize.RecognizeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class MessageChatExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String key) {
        // Matching uses String.equals, so case matters, and a null key throws a
        // NullPointerException. Java rejects duplicate case labels, so each key maps to exactly
        // one class.
        switch (key) {
                    //component.message.flowItem.loading
            case "component.message.flowItem.loading":
                // Message view keys share the "component.message.flowItem." prefix; this one and
                // the six after it follow that pattern.
                return LoadingMessageView.class;
                    //component.message.flowItem.audio
            case "component.message.flowItem.audio":
                return AudioMessageView.class;
                    //component.message.menuitem.audioturntext
            case "component.message.menuitem.audioturntext":
                // Menu plugins live in several packages, but they all share the
                // "component.message.menuitem." prefix.
                return AudioTurnTextMenuPlugin.class;
                    //component.message.menuitem.addexpression
            case "component.message.menuitem.addexpression":
                return AddExpressionMenuPlugin.class;
                    //component.message.flowItem.image
            case "component.message.flowItem.image":
                return ImageMessageView.class;
                    //component.message.flowItem.video
            case "component.message.flowItem.video":
                return VideoMessageView.class;
                    //component.message.flowItem.system
            case "component.message.flowItem.system":
                return SystemMessageView.class;
                    //component.message.menuitem.textcopy
            case "component.message.menuitem.textcopy":
                return TextCopyMenuPlugin.class;
                    //component.message.flowItem.text
            case "component.message.flowItem.text":
                return TextMessageView.class;
                    //component.message.flowItem.quoteText
            case "component.message.flowItem.quoteText":
                // The capital T matters: "quoteText" names a message view, while "textquote" below
                // names a menu plugin.
                return QuoteTextMessageView.class;
                    //component.message.flowItem.degrade
            case "component.message.flowItem.degrade":
                return DegradeMessageView.class;
                    //component.message.chat.expression
            case "component.message.chat.expression":
                // Keys under "component.message.chat." map to chat page components rather than
                // message views.
                return ExpressionComponent.class;
                    //component.message.menuitem.textquote
            case "component.message.menuitem.textquote":
                return TextQuoteMenuPlugin.class;
                    //layer.message.list.chat
            case "layer.message.list.chat":
                // This key resolves to a layer from the mergeforward package, not from the chat
                // page package.
                return MessageListLayer.class;
                    //component.message.chat.MessageMoreOptions
            case "component.message.chat.MessageMoreOptions":
                // Mixed-case key; a lookup for "messagemoreoptions" would fall to the default
                // branch.
                return MPMessageMoreOptionsComponent.class;
                    //component.message.chat.audioFloat
            case "component.message.chat.audioFloat":
                return AudioFloatOpenComponent.class;
                    //component.message.chat.input
            case "component.message.chat.input":
                return InputComponent.class;
                    //component.message.category.conversation2
            case "component.message.category.conversation2":
                // The only "category" key in this switch; it maps a conversation-list item class.
                return DXConversationComponentItem.class;
                    //component.message.chat.audioRecord
            case "component.message.chat.audioRecord":
                return AudioRecordComponent.class;
                    //layer.message.chat.chat
            case "layer.message.chat.chat":
                // The second of the two "layer.message." keys in the switch.
                return ChatLayer.class;
                    //component.message.chat.recentImage
            case "component.message.chat.recentImage":
                return RecentImageComponent.class;
                    //component.message.menuitem.revoke
            case "component.message.menuitem.revoke":
                // Revoke, time, forward, recognize and delete all resolve to classes from the
                // messageflow menuitem packages.
                return RevokeMenuPlugin.class;
                    //component.message.menuitem.time
            case "component.message.menuitem.time":
                return TimeMenuPlugin.class;
                    //component.message.menuitem.forward
            case "component.message.menuitem.forward":
                return ForwardMenuPlugin.class;
                    //component.message.menuitem.recognize
            case "component.message.menuitem.recognize":
                return RecognizeMenuPlugin.class;
                    //component.message.menuitem.delete
            case "component.message.menuitem.delete":
                return DeleteMenuPlugin.class;
                    //component.message.chat.flow
            case "component.message.chat.flow":
                // Returns the base flow class itself, the same class that merge-forward pages
                // subclass to supply their own model.
                return MessageFlowComponent.class;
                    //component.message.chat.MessageFlowWithInput
            case "component.message.chat.MessageFlowWithInput":
                // This key differs from "component.message.chat.flow" and resolves to a different
                // class.
                return ChatComponent.class;
                    //component.message.gallery
            case "component.message.gallery":
                return ComponentGallery.class;
                    //layer.message.picture.history
            case "layer.message.picture.history":
                // The third layer key; it follows the "layer.message." prefix used by the other
                // two.
                return PictureHistoryLayer.class;
            // Null is the only result for unknown keys, so callers must check for it before using
            // the class.
            default:
                return null;
        }
    }
}
