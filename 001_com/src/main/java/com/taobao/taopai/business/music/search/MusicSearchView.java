/*
 * Builds the search screen's layout in code and turns user input into IMusicSearchCallback calls.
 * The top row holds a rounded input box, made of the text field and a clear button, beside a
 * cancel label; below it one FrameLayout stacks the category view over the result list. A text
 * watcher toggles the clear button and brings the categories back when the text empties, the
 * keyboard's search action submits the text, and the show methods switch between the categories
 * and the list's loading, content, empty and error states.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.SoftKeyboardUtil;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

import java.lang.reflect.Field;

class MusicSearchView extends LinearLayout {
    private IMusicSearchCallback mCallback;

    private View mCategoryView;
    private FrameLayout mClearButton;
    private EditText mInputEt;
    private MusicListView mMusicListView;
    private TextView mSearchButton;

    public MusicSearchView(Context context, View categoryView, MusicListView listView, IMusicSearchCallback callback) {
        super(context);

        // mCallback must be set before initView, because addSearchResultRecyclerView hands it to
        // the list as its scroll-to-bottom listener while building.
        mCallback = callback;

        initView(categoryView, listView);
    }

    private void addCategoryView(FrameLayout container, View categoryView) {
        mCategoryView = categoryView;
        // Added after the result list, so the FrameLayout draws it above the list; its height
        // wraps its content.
        container.addView(categoryView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private FrameLayout addContentContainer() {
        FrameLayout container = new FrameLayout(getContext());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return container;
    }

    private void addInputButton(LinearLayout container) {
        mInputEt = new EditText(getContext());
        mInputEt.setPadding(ScreenUtils.dpToPx(getContext(), 12.0F), 0, 0, 0);
        mInputEt.setTextColor(getResources().getColor(R.color.taopai_gray_9));
        mInputEt.setTextSize(14);
        mInputEt.setBackgroundDrawable(null);
        mInputEt.setGravity(Gravity.CENTER_VERTICAL);
        mInputEt.setHint(getResources().getString(R.string.taopai_music_search));
        // The search IME action together with a single line gives the keyboard a search key, which
        // the editor listener turns into a search.
        mInputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInputEt.setSingleLine();

        setCursor();
        mInputEt.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 4.0F));
        Drawable searchDrawable = getResources().getDrawable(R.drawable.tp_search);
        // setCompoundDrawables uses the bounds as given, unlike the intrinsic-bounds variant, so
        // the icon needs explicit bounds, here a 16dp square.
        searchDrawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(), 16.0F), ScreenUtils.dpToPx(getContext(), 16.0F));
        mInputEt.setCompoundDrawables(searchDrawable, null, null, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1, with the clear button at wrap content, lets the field take the rest of the
        // input box's width.
        layoutParams.weight = 1;
        container.addView(mInputEt, layoutParams);

        setInputListener();
    }

    private void addInputClearButton(LinearLayout container) {
        mClearButton = new FrameLayout(getContext());
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(mClearButton, tvParams);
        // The click only notifies the callback; the presenter then empties the field through
        // showKeyBoard, which calls reset.
        mClearButton.setOnClickListener(v -> mCallback.onClearButton());

        ImageView clearIv = new ImageView(getContext());
        clearIv.setImageResource(R.drawable.input_clear);
        clearIv.setAlpha(0.9f);

        FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 14.0F),
            ScreenUtils.dpToPx(getContext(), 14.0F));
        clearParams.leftMargin = ScreenUtils.dpToPx(getContext(), 16.0F);
        clearParams.rightMargin = ScreenUtils.dpToPx(getContext(), 12.0F);
        clearParams.gravity = Gravity.CENTER;

        mClearButton.addView(clearIv, clearParams);
        // Starts hidden; the text watcher shows it once the field holds text.
        mClearButton.setVisibility(GONE);
    }

    private LinearLayout addInputContainer(LinearLayout container) {
        LinearLayout inputLayout = new LinearLayout(getContext());
        inputLayout.setOrientation(HORIZONTAL);
        // The 17dp corner radius is about half of the 35dp row height set in addSearchContainer,
        // so the box ends look nearly round.
        inputLayout.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(ScreenUtils.dpToPx(getContext(), 17.0F),
            getResources().getColor(R.color.taopai_search_bg_color)));
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        inputParams.weight = 1;
        inputParams.rightMargin = ScreenUtils.dpToPx(getContext(), 16.0F);
        container.addView(inputLayout, inputParams);
        return inputLayout;
    }

    private void addSearchButton(LinearLayout container) {
        mSearchButton = new TextView(getContext());
        mSearchButton.setTextSize(14);
        // This label uses the cancel string and closes the search through onCancelSearch; it never
        // submits a query.
        mSearchButton.setText(getResources().getString(R.string.cancel));
        mSearchButton.setTextColor(getResources().getColor(R.color.white));
        mSearchButton.setPadding(ScreenUtils.dpToPx(getContext(), 10.0F), 0, ScreenUtils.dpToPx(getContext(), 10.0F), 0);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(mSearchButton, tvParams);
        mSearchButton.setOnClickListener(v -> mCallback.onCancelSearch());
    }

    private LinearLayout addSearchContainer() {
        LinearLayout topLayout = new LinearLayout(getContext());
        topLayout.setOrientation(HORIZONTAL);
        // The search row is fixed at 35dp high with 24dp side margins and 12dp below, and is added
        // first so it sits at the top of the vertical layout.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            ScreenUtils.dpToPx(getContext(), 35.0F));
        topParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 12.0F);
        topParams.leftMargin = topParams.rightMargin = ScreenUtils.dpToPx(getContext(), 24.0F);

        addView(topLayout, topParams);
        return topLayout;
    }

    private void addSearchInput(LinearLayout container) {
        LinearLayout layout = addInputContainer(container);

        addInputButton(layout);
        addInputClearButton(layout);
    }

    private void addSearchResultRecyclerView(FrameLayout container, MusicListView listView) {
        mMusicListView = listView;
        // mCallback can serve here because IMusicSearchCallback extends
        // IMusicScrollToBottomListener; the presenter forwards the event to the list presenter.
        mMusicListView.setScrollToBottomListener(mCallback);
        mMusicListView.setEmptyTips(getResources().getString(R.string.taopai_music_search_empty));

        container.addView(mMusicListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMusicListView.showContent();
    }

    private void initView(View categoryView, MusicListView listView) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.taopai_music_bg_color));

        // Order sets the layout: search row first, then the content container, and inside it the
        // list first with the categories over it.
        LinearLayout topLayout = addSearchContainer();

        addSearchInput(topLayout);
        addSearchButton(topLayout);

        FrameLayout container = addContentContainer();
        addSearchResultRecyclerView(container, listView);
        addCategoryView(container, categoryView);
    }

    private void reset() {
        // When the field held text, clearing it fires the text watcher, which hides the clear
        // button and shows the categories again.
        mInputEt.setText("");
    }

    // Sets a custom cursor drawable through reflection; failures are ignored.
    private void setCursor() {
        try {
            Field cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableField.setAccessible(true);
            cursorDrawableField.set(mInputEt, R.drawable.music_input_cursor);
        } catch (Exception e) {
        }
    }

    private void setInputListener() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear button and shows the categories in place of the
                // list; any text shows the clear button. Typing never searches; only the editor
                // action does.
                if (TextUtils.isEmpty(s.toString())) {
                    showClearView();
                } else {
                    mClearButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers a hardware Enter key, so both paths submit the full text,
                // which may be empty and is then treated by the presenter as a reset. Returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    mCallback.onSearch(mInputEt.getText().toString());
                    hideKeyBoard();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    void hideKeyBoard() {
        SoftKeyboardUtil.closeKeybord(mInputEt, getContext());
        // Focus is cleared in a posted runnable, so it runs after the keyboard close request and
        // the current message have finished.
        post(() -> mInputEt.clearFocus());
    }

    void setRetryListener(IMusicErrorRetryListener retry) {
        mMusicListView.setErrorRetryListener(retry);
    }

    void showClearView() {
        mClearButton.setVisibility(GONE);
        mCategoryView.setVisibility(VISIBLE);
        mMusicListView.setVisibility(GONE);
    }

    void showContent() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.setVisibility(VISIBLE);
        mMusicListView.showContent();
    }

    void showEmpty() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.setVisibility(VISIBLE);
        mMusicListView.showEmpty();
    }

    void showError() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.showError();
    }

    void showKeyBoard() {
        reset();
        SoftKeyboardUtil.openKeybord(mInputEt, getContext());
        // As in hideKeyBoard, the focus change is posted so it runs after the keyboard open
        // request.
        post(() -> mInputEt.requestFocus());
    }

    void showLoading() {
        mCategoryView.setVisibility(GONE);
        mMusicListView.setVisibility(VISIBLE);
        mMusicListView.showLoading();
    }

    /**
     * Implemented by the presenter; onScrollToBottom comes from the parent interface.
     */
    public interface IMusicSearchCallback extends IMusicScrollToBottomListener {
        public void onCancelSearch();

        public void onClearButton();

        public void onSearch(String key);
    }
}
