/*
 * Provides a panel for adding up to four text overlays to a video and setting each one's time
 * range on a thumbnail timeline. On view creation it takes the video, decoration and player
 * editors from the module's editor session, clears the module group's font list and current model,
 * and registers itself as a session observer and as the group's panel interface. Tapping the edit
 * button opens a text input dialog that targets this fragment; its result comes back through
 * onActivityResult, becomes a new text track and is handed to the module group as the current
 * model. Dragging the overlay edges writes in and out points into that track, and scrolling the
 * timeline seeks the player. Player progress events scroll the timeline back to match, and
 * onDestroy removes both registrations.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.v1.TextTrack;

import java.util.ArrayList;

public final class TextLabelPanelFragment extends CustomFragment<TextLabelPanelFragmentModule> implements IObserver {

    /**
     * Length in milliseconds of the overlay first shown for a new text, and also the minimum time
     * that must remain after the playhead before a text can be added: at 8000 of 10000 ms, 2000 is
     * less than 3000, so the add is refused.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000;

    /**
     * Count at which showInputPanel refuses to open the dialog, so a fifth text cannot be added.
     */
    public static final int K_MAX_LIMIT = 4;
    /**
     * Milliseconds of video per thumbnail image, passed to the seek bar's init.
     */
    public static final int DURATION_PER_IMG = 1000;

    /**
     * Links the input dialog's result back to this fragment in onActivityResult.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 256;

    private VideoEditor mVideoEditor;
    private DecorationEditor mDecorationEditor;
    private PlayerController mPlayerController;

    /**
     * Fetched from the module group in onViewCreated. Its size is checked against K_MAX_LIMIT, and
     * each entry is made non-editable before a new text is entered.
     */
    private ArrayList<FontViewModel> fontViewModels;

    private TPVideoHorizonScrollView fontSeekBar;

    private TextView tvEditFont;

    /**
     * Most recent dialog, kept so its target can be cleared before a new dialog takes its place.
     */
    private TextInputDialogFragment textInputDialogFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_textlabel_panel, null);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the group with no fonts and no selection before this panel reads them.
        getModule().getModuleGroup().getFontViewModels().clear();
        getModule().getModuleGroup().mCurrentModel = null;
        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
        mPlayerController = getModule().getEditorSession().getPlayController();
        fontViewModels = getModule().getModuleGroup().getFontViewModels();
        getModule().getEditorSession().addObserver(this);
        // The group calls back here when a model's editable state changes or a font is removed.
        // The overlay then shows that model's in and out range, or is hidden.
        getModule().getModuleGroup().registerPanelInterface(new TextLabelModuleGroup.IPanelInterface() {


            @Override
            public void fontEditable(FontViewModel fontViewModel, boolean isEditable) {
                if (isEditable) {
                    fontSeekBar.showDragOverlayRange(ProjectCompat.getInPointMillis(fontViewModel.fontModel),
                            ProjectCompat.getOutPointMillis(fontViewModel.fontModel));
                } else {
                    fontSeekBar.hideDragOverlay();
                }
            }

            @Override
            public void removeFont() {
                fontSeekBar.hideDragOverlay();
            }

        });
        // An optional background colour name from the arguments is resolved through CustomManager.
        // Integer.MIN_VALUE means it was not found, and the layout's own background is kept.
        if (null != getArguments()) {
            String bgColor = getArguments().getString("key_module_bgcolor");
            if (null != bgColor && !"".equals(bgColor)) {
                int colorId = CustomManager.getInstance().getResourceId(bgColor);
                if (colorId != Integer.MIN_VALUE)
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
            }
        }
        // The panel-interface callbacks above use fontSeekBar, which is only assigned here.
        fontSeekBar = view.findViewById(R.id.tp_edit_font_seekbar);
        TimelineThumbnailer timelineThumbnailer = mVideoEditor.createTimelineThumbnailer();
        int mVideoDuration = (int) mVideoEditor.getDurationMs();
        // The timeline spans the whole video duration, with DURATION_PER_IMG milliseconds per
        // image.
        fontSeekBar.init(timelineThumbnailer, mVideoDuration, DURATION_PER_IMG, new TPVideoClipAreaView.VideoClipAreaChangedListener() {
            @Override
            public void onClipStartChanged(long millis) {
                FontViewModel fontViewModel = getModule().getModuleGroup().mCurrentModel;
                if (null != fontViewModel) {
                    TextTrack track = fontViewModel.fontModel;
                    ProjectCompat.setInPointMillis(track, (int) millis);
                    ProjectCompat.writeRelativeTimeRange(track, mVideoEditor.getSlices());
                }
            }

            @Override
            public void onClipEndChanged(long millis) {
                // Same as the start edge, but for the out point.
                FontViewModel fontViewModel = getModule().getModuleGroup().mCurrentModel;
                if (null != fontViewModel) {
                    TextTrack track = fontViewModel.fontModel;
                    ProjectCompat.setOutPointMillis(track, (int) millis);
                    ProjectCompat.writeRelativeTimeRange(track, mVideoEditor.getSlices());
                }
            }

            @Override
            public void onDragStart() {
                // While an edge is being dragged the scroll view stops intercepting touches, so
                // the drag is not taken as a scroll. onDragEnd turns interception back on.
                fontSeekBar.disableInterceptTouchEvent();
            }

            @Override
            public void onDragEnd() {
                fontSeekBar.enableInterceptTouchEvent();
            }
        });
        // No text is selected yet, so the overlay starts hidden.
        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.IHorizonScrollListener() {

            @Override
            public void onScrollChanged(float scrollPercent) {
                // The scroll position is a fraction of the whole video: 0.25 of 12000 ms seeks to
                // 3000 ms.
                int seekToTime = (int) (mPlayerController.getDurationMs() * scrollPercent);
                mPlayerController.seekToTime(seekToTime);
            }

            @Override
            public void onVideoClipTouched() {
                mPlayerController.pause();
            }

        });
        tvEditFont = view.findViewById(R.id.tev_edit_font);
        // A typeface of -1 is passed to the dialog builder.
        tvEditFont.setOnClickListener((v) -> showInputPanel(-1));
    }

    /**
     * Takes every existing text out of edit mode and hides the overlay, so none shows as selected
     * while a new one is entered.
     */
    private void hideCurrentFontStyle() {
        for (FontViewModel fontViewModel : fontViewModels) {
            fontViewModel.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }

    /**
     * Builds a text track from the dialog values, makes it the group's current model, asks the
     * group to add it, and shows a fresh overlay of K_INIT_OVERLAY_DURATION milliseconds.
     */
    public void onTextInputResult(final String text, float fontSize, int textColor, int typeface) {
        TextTrack track = mDecorationEditor.createTextTrack();
        track.setFontSize(fontSize);
        track.setTextColor(textColor);
        track.setText(text);
        track.setTypeface(typeface);
        getModule().getModuleGroup().mCurrentModel = new FontViewModel();
        getModule().getModuleGroup().mCurrentModel.fontModel = track;
        getModule().getModuleGroup().addFont();
        fontSeekBar.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }

    private void onTextInputResult(int resultCode, Intent data) {
        // A cancelled dialog, or any result other than OK, adds nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String text = TextInputDialogFragment.getText(data);
        int typeface = TextInputDialogFragment.getTypeface(data);
        int color = TextInputDialogFragment.getTextColor(data);
        float textSize = TextInputDialogFragment.getTextSize(data);
        onTextInputResult(text, textSize, color, typeface);
    }

    private void showInputPanel(int typeface) {
        // The time check runs before the limit check, so the player is paused only when enough
        // time remains.
        int currentMs = mPlayerController.getCurrentMs();
        int timeLeft = mPlayerController.getDurationMs() - currentMs;
        if (timeLeft < K_INIT_OVERLAY_DURATION) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.tp_edit_font_not_enough_time_left), Toast.LENGTH_SHORT).show();
            return;
        }
        mPlayerController.pause();
        if (fontViewModels.size() == K_MAX_LIMIT) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        hideCurrentFontStyle();
        if (null != textInputDialogFragment) {
            // Detaches the previous dialog so it no longer delivers results to this fragment.
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        textInputDialogFragment = new TextInputDialogFragment.Builder()
                .setTypeface(typeface)
                .get(null, -1);
        textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the text-input request is handled here; every other request code goes to the
        // superclass.
        if (REQUEST_CODE_TEXT_INPUT == requestCode) {
            onTextInputResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and panel registrations made in onViewCreated.
        getModule().getEditorSession().removeObserver(this);
        getModule().getModuleGroup().unRegisterPanelInterface();
    }

    /**
     * Command responses and editor data changes are ignored by this panel.
     */
    @Override
    public void onCommandResponse(String command, Object data) {

    }

    @Override
    public void onEditorDataChanged(String editorName) {

    }

    @Override
    public void onPlayStateChanged(String tag, Object data) {
        switch (tag) {
            case "state_player_video_progress":
                // Progress in milliseconds becomes a fraction of the duration: 4500 of 9000 slides
                // the timeline to 0.5. The overlay is hidden on every progress update.
                fontSeekBar.slideViewTo(((Integer) data) * 1f / mPlayerController.getDurationMs());
                fontSeekBar.hideDragOverlay();
                break;
        }
    }
}
