/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;

import java.util.ArrayList;
import java.util.List;

/** The input bar: a slot above it, a "more" button, the text field and send. */
public class InputView extends LinearLayout {
    /** Told when the user sends the text. */
    public interface OnSendListener {
        void onSend(String text);
    }

    private final FrameLayout inputTopLayout;
    private final EditText editText;
    private final Button moreButton;
    private final Button sendButton;
    private OnSendListener onSendListener;
    private ChatInfo chatInfo;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputTopLayout = new FrameLayout(context);
        inputTopLayout.setVisibility(GONE);
        addView(inputTopLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        moreButton = new Button(context);
        moreButton.setText("+");
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("Send");
        row.addView(moreButton);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(sendButton);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (!text.trim().isEmpty() && onSendListener != null) {
                editText.setText("");
                onSendListener.onSend(text);
            }
        });
        moreButton.setOnClickListener(v -> showMore());
    }

    public FrameLayout getInputTopLayout() {
        return inputTopLayout;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    /** Adds a mention of a user ("@name ") to the text. */
    public void addInputText(String name, String userId) {
        editText.append("@" + (name == null || name.isEmpty() ? userId : name) + " ");
    }

    /** The "more" entries the app adds, highest priority first. */
    public List<InputMoreItem> getMoreItems() {
        // Only the data source's entries are listed here, and its hide list is never read;
        // TUIKit's input bar also offers built-in entries such as photo, camera and file.
        List<InputMoreItem> items = new ArrayList<>();
        TUIChatConfigClassic.ChatInputMoreDataSource source = TUIChatConfigClassic.getChatInputMoreDataSource();
        if (source != null) {
            List<InputMoreItem> added = source.inputBarShouldAddNewItemToMoreMenuOfInfo(chatInfo);
            if (added != null) {
                items.addAll(added);
            }
        }
        items.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        return items;
    }

    private void showMore() {
        final List<InputMoreItem> items = getMoreItems();
        if (items.isEmpty()) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), moreButton);
        for (int i = 0; i < items.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, items.get(i).getName());
        }
        menu.setOnMenuItemClickListener(item -> {
            items.get(item.getItemId()).onAction(null, 0);
            return true;
        });
        menu.show();
    }
}
