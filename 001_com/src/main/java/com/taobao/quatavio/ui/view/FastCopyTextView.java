/*
 * A TextView that, on long press, shows a small popup above itself with copy, reply and delete
 * items whose visibility comes from flags set in XML or by setters. popUpCopyButton builds a fresh
 * PopupWindow on every long press and stores it in mPopupWindow, which onClick and completeCopy
 * later dismiss, so those paths need a popup to have been shown first. Copy puts either the view's
 * own text or the listener's text on the clipboard and shows a toast, while delete is passed to
 * OnDeleteMenuClickListener.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.ViewUtil;

public class FastCopyTextView extends TextView implements View.OnClickListener, View.OnLongClickListener, PopupWindow.OnDismissListener {

    private PopupWindow mPopupWindow;
    private View copyMenu;
    private View replyMenu;
    private View deleteMenu;
    private String mTextDesc;
    /**
     * These flags are read each time the popup is built, so setter changes apply from the next
     * long press.
     */
    private boolean showCopyMenu = false;
    private boolean showReplayMenu = false;
    private boolean showDeleteMenu = false;
    /**
     * When true, the attribute constructors skip both the long-press listener and the movement
     * method, so a long press never opens the popup.
     */
    private boolean userSystemDefaultBehavior = false;

    private OnCopyMenuClickListener onCopyMenuClickListener;

    public FastCopyTextView(Context context) {
        super(context);
        init(context);
    }

    public FastCopyTextView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    public FastCopyTextView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context,attrs);
    }

    /**
     * Used only by the code-only constructor: it registers the long-press listener and leaves
     * every menu item hidden until setters enable them, with no movement method set.
     */
    private void init(Context context){
        setOnLongClickListener(this);
        showCopyMenu = false;
        showReplayMenu = false;
        showDeleteMenu = false;
    }

    private void init(Context context,AttributeSet attrs){
        // Reads the styleable by raw index: 0 sets the copy flag, 2 the reply flag, 1 the delete
        // flag and 3 the system-behavior flag. Each flag keeps its false default when its
        // attribute is absent.
        TypedArray obt = context.obtainStyledAttributes(attrs, R.styleable.FastCopyTextView);
        if (obt.hasValue(0)){
            showCopyMenu = obt.getBoolean(0, false);
        }

        if (obt.hasValue(2)){
            showReplayMenu = obt.getBoolean(2, false);
        }

        if (obt.hasValue(1)){
            showDeleteMenu = obt.getBoolean(1, false);
        }

        if (obt.hasValue(3)){
            userSystemDefaultBehavior = obt.getBoolean(3, false);
        }
        obt.recycle();

        if (!userSystemDefaultBehavior){
            setOnLongClickListener(this);
            // An existing movement method is kept, and LinkMovementClickMethod is installed only
            // when none is set.
            if (getMovementMethod() == null){
                setMovementMethod(LinkMovementClickMethod.getInstance());
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // An endpoint of -1 means there is no selection. Spannable text then gets a collapsed
        // selection at offset 0 instead of the call reaching super; non-Spannable text is left as
        // it is.
        if (selStart == -1 || selEnd == -1){
            CharSequence charSequence = getText();
            if (charSequence instanceof Spannable){
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText,0,0);
            }
        }else{
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        popUpCopyButton();
        // Returning true consumes the long click, so no further long-press handling runs.
        return true;
    }

    public void setTextDesc(String mTextDesc) {
        this.mTextDesc = mTextDesc;
    }

    private OnDeleteMenuClickListener onDeleteMenuClickListener;

    public void setOnDeleteMenuClickListener(OnDeleteMenuClickListener onDeleteMenuClickListener) {
        this.onDeleteMenuClickListener = onDeleteMenuClickListener;
    }

    public void setOnCopyMenuClickListener(OnCopyMenuClickListener onCopyMenuClickListener) {
        this.onCopyMenuClickListener = onCopyMenuClickListener;
    }

    /**
     * Only the copy and delete ids are handled: copy dismisses through completeCopy, and delete
     * dismisses after notifying its listener. Any other id leaves the popup open.
     */
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.copy_menu){
            copy();
        }else if (id == R.id.delete_menu){
            if (onDeleteMenuClickListener != null){
                onDeleteMenuClickListener.onDeleteMenuClick(v);
            }
            //点击删除按钮后随即消失
            mPopupWindow.dismiss();
        }
    }

    private void popUpCopyButton(){
        View conentView = LayoutInflater.from(getContext()).inflate(R.layout.copy_button, null);
        copyMenu = conentView.findViewById(R.id.copy_menu);
        replyMenu = conentView.findViewById(R.id.reply_menu);
        deleteMenu = conentView.findViewById(R.id.delete_menu);
        copyMenu.setVisibility(showCopyMenu ? View.VISIBLE : View.GONE);
        replyMenu.setVisibility(showReplayMenu ? View.VISIBLE : View.GONE);
        deleteMenu.setVisibility(showDeleteMenu ? View.VISIBLE : View.GONE);
        mPopupWindow = new PopupWindow(conentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // A fully transparent background, together with outside touchability, lets a touch outside
        // the popup dismiss it without drawing a visible frame.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(true);

        copyMenu.setOnClickListener(this);
        deleteMenu.setOnClickListener(this);
        replyMenu.setOnClickListener(this);

        mPopupWindow.setOnDismissListener(this);
        conentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);               // 控制按钮的高度，用于pop的显示位置的计算
        // Centers the popup over the text: a 300 px view and a 120 px popup give xOffset = 150 -
        // 60 = 90.
        int xOffset = getWidth()/2 - conentView.getMeasuredWidth()/2;                               // 计算按钮的显示位置
        // showAsDropDown places the popup below the view. Subtracting both heights lifts it above
        // the view, and the padding moves it back down: with a 40 px view, a 60 px popup and 10 px
        // padding, yOffset = -100 + 10 = -90, so the popup's bottom lands 10 px below the view's
        // top.
        int yOffset = -(getHeight() + conentView.getMeasuredHeight()) + getResources().getDimensionPixelSize(R.dimen.copy_button_padding_top_bottom);
        mPopupWindow.showAsDropDown(FastCopyTextView.this, xOffset, yOffset);
    }

    @Override
    public void onDismiss() {

    }

    public interface OnDeleteMenuClickListener{
        void onDeleteMenuClick(View view);
    }

    private void copy(){
        // With no clipboard service, nothing is copied and no toast shows, but the popup is still
        // dismissed.
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        boolean isSuccess = false;
        if (clip != null){
            CharSequence text = getText();
            if (onCopyMenuClickListener != null){
                text = onCopyMenuClickListener.getText(this);
            }
            clip.setText(text);
            isSuccess = true;
        }
        completeCopy(isSuccess);
    }

    private void completeCopy(boolean isSuccess){
        if (isSuccess){
            // For example, mTextDesc "Link" gives the toast "Link复制成功", and a null or empty
            // mTextDesc gives just "复制成功".
            StringBuilder sb = TextUtils.isEmpty(mTextDesc) ? new StringBuilder() : new StringBuilder(mTextDesc);
            sb.append("复制成功");
            ViewUtil.showToast(sb.toString());
        }
        mPopupWindow.dismiss();
    }

    public interface OnCopyMenuClickListener{
        String getText(View view);
    }

    public void setShowCopyMenu(boolean showCopyMenu) {
        this.showCopyMenu = showCopyMenu;
    }

    public void setShowReplayMenu(boolean showReplayMenu) {
        this.showReplayMenu = showReplayMenu;
    }

    public void setShowDeleteMenu(boolean showDeleteMenu) {
        this.showDeleteMenu = showDeleteMenu;
    }
}
