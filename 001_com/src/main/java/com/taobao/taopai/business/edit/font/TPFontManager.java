/*
 * Manages text overlays drawn over the video during editing and keeps them in step with the
 * model's text tracks. The constructor takes the text layer from the host context, inflates a
 * timeline seek bar and rebuilds views for any existing tracks. The edit-text button leads through
 * showInputPanel to Client.onInputText. onTextInputResult then creates a TextTrack, rasterizes it,
 * centers it on the layer and adds it to both fontViewModels and the model. onTimeChanged shows
 * only the overlays whose in/out range covers the playback time, and seek-bar drags change the
 * in/out points of currentModel. saveFonts turns pixel positions into fractions of the layer size,
 * and reconstructExistFont turns them back whenever the layer size changes.
 */
package com.taobao.taopai.business.edit.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

/**
 * 编辑文字显示逻辑
 */

public class TPFontManager implements View.OnLayoutChangeListener {

    /**
     * Length in milliseconds of the drag-overlay highlight shown for a newly added text.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000; // 3s
    /**
     * Milliseconds of video covered by each thumbnail on the seek bar.
     */
    public static final int DURATION_PER_IMG = 1000;
    /**
     * showInputPanel refuses new text once fontViewModels reaches this size.
     */
    public static final int K_MAX_LIMIT = 4;

    private Context context;
    private final FrameLayout textEditorLayer;

    /**
     * Each entry pairs a TextTrack with the touch view that displays it. saveFonts writes the
     * tracks back to the model in this order.
     */
    private ArrayList<FontViewModel> fontViewModels = new ArrayList<>();

    /**
     * Target of seek-bar in/out edits. It is set by a click on an overlay, by new input, or to the
     * last track in reconstructExistFont.
     */
    private FontViewModel currentModel;//当前正在操作的模型
    private final EditorModel model;
    private final Timeline timeline;
    private final Client client;
    private Button btnFontDefault;
    private Button btnOk;
    private View viewParent;
    private TextView tvEditFont;


    /**
     * Last layer size seen by reconstructExistFont. Both start at 0, and a call with an equal size
     * returns early.
     */
    private int layerWidth;
    private int layerHeight;
    private TPVideoHorizonScrollView fontSeekBar;
    private final TextRasterizer textRasterizer = new TextRasterizer();


    public TPFontManager(Context context, View viewParent, Client client, EditorModel model) {
        this.context = context;
        // The context must implement EditorHost; otherwise this cast throws ClassCastException.
        textEditorLayer = ((EditorHost) context).getTextEditorLayer();
        textEditorLayer.addOnLayoutChangeListener(this);
        this.client = client;
        this.model = model;
        this.timeline = model.getTimeline();
        // 入参为main window
        initViews(context, viewParent);
        // If the layer is not laid out yet, its size is 0x0, which equals the initial
        // layerWidth/layerHeight, so this call returns early and onLayoutChange rebuilds later.
        reconstructExistFont(textEditorLayer.getWidth(), textEditorLayer.getHeight());
    }


    private void hideCurrentFontStyle() {
        for (FontViewModel viewModel : fontViewModels) {
            viewModel.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }

    private void initViews(Context context, View viewParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.tp_edit_font_edit_layout, (ViewGroup) viewParent);
        fontSeekBar = viewParent.findViewById(R.id.tp_edit_font_seekbar);
        TimelineThumbnailer thumbnailer = model.createTimelineThumbnailer();
        int videoDuration = (int) timeline.getDurationMillis();
        fontSeekBar.init(thumbnailer, videoDuration, DURATION_PER_IMG, new TPVideoClipAreaView.VideoClipAreaChangedListener() {
            @Override
            public void onClipStartChanged(long startTime) {
                // Drags do nothing until an overlay has been selected or created.
                if (currentModel != null) {
                    TextTrack textTrack = currentModel.fontModel;
                    ProjectCompat.setInPointMillis(textTrack, (int) startTime);
                    // After the absolute in point is set, the range is also stored relative to the
                    // video track group; updateEffectPoint reads it back.
                    ProjectCompat.writeRelativeTimeRange(textTrack, model.getVideoTrackGroup());
                }
            }

            @Override
            public void onClipEndChanged(long endTime) {
                if (currentModel != null) {
                    TextTrack textTrack = currentModel.fontModel;
                    ProjectCompat.setOutPointMillis(textTrack, (int) endTime);
                    ProjectCompat.writeRelativeTimeRange(textTrack, model.getVideoTrackGroup());
                }
            }

            @Override
            public void onDragStart() {
                // Stops the scroll view from intercepting touches while the clip handle is being
                // dragged.
                fontSeekBar.disableInterceptTouchEvent();
            }

            @Override
            public void onDragEnd() {
                fontSeekBar.enableInterceptTouchEvent();
            }
        });
        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.IHorizonScrollListener() {
            @Override
            public void onScrollChanged(float percent) {
                // Maps the scroll fraction to a time. For example, 0.25 of a 20000 ms video seeks
                // to 5000 ms.
                int timeOff = (int) (timeline.getDurationMillis() * percent);
                model.getTimeline().seekToMillis(timeOff);
            }

            @Override
            public void onVideoClipTouched() {
                timeline.pause();
            }
        });

        tvEditFont = viewParent.findViewById(R.id.tev_edit_font);
        tvEditFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 as the index to the client for a text typed from the edit button.
                showInputPanel(-1);
            }
        });
        // Deferred until after layout so the sizes are real. Storing them here also makes a later
        // onLayoutChange of the same size skip the rebuild.
        tvEditFont.post(new Runnable() {
            @Override
            public void run() {
                //处理字体与层大小关系问题
                layerWidth = textEditorLayer.getWidth();
                layerHeight = textEditorLayer.getHeight();
            }
        });
    }

    private void preViewFonts(int currentTime) {
        if (fontViewModels == null || fontViewModels.size() == 0) {
            return;
        }
        for (FontViewModel fontViewModel : fontViewModels) {
            final int inPoint = ProjectCompat.getInPointMillis(fontViewModel.fontModel);
            final int outPoint = ProjectCompat.getOutPointMillis(fontViewModel.fontModel);
            // The range is half-open. With in 1000 and out 4000, the overlay shows at 1000 and
            // 3999 but hides at 4000.
            if (inPoint <= currentTime && currentTime < outPoint) {
                fontViewModel.touchView.setVisibility(View.VISIBLE);
            } else {
                fontViewModel.touchView.setVisibility(View.GONE);
            }
            // Every preview pass also leaves all overlays non-editable.
            if (fontViewModel.touchView.isEditable()) {
                fontViewModel.touchView.setEditable(false);
            }
        }
    }

    /**
     * 设置可以编辑模式
     *
     * @param currentModel 当前item模型
     */
    private void setFontEditable(@NonNull FontViewModel currentModel, boolean showPop) {
        currentModel.touchView.setEditable(showPop);
        if (showPop) {
            fontSeekBar.showDragOverlayRange(ProjectCompat.getInPointMillis(currentModel.fontModel), ProjectCompat.getOutPointMillis(currentModel.fontModel));//高亮拖动区域
        } else {
            fontSeekBar.hideDragOverlay();
        }
    }

    private void showInputPanel(int index) {
        long currentTime = timeline.getCurrentTimeMillis();
        // Refuses input when less than one second remains. For example, duration 10000 and current
        // 9500 leaves 500 ms, so the toast shows and nothing else happens.
        if (timeline.getDurationMillis() - currentTime < 1000) {
            // 不足一秒视频提示
            Toast.makeText(context, context.getResources().getString(R.string.tp_edit_font_not_enough_time_left), Toast.LENGTH_SHORT).show();
            return;
        }
        timeline.pause();
        // At the limit, only a toast is shown and playback stays paused.
        if (fontViewModels.size() == K_MAX_LIMIT) {
            Toast.makeText(context, context.getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
        } else {
            hideCurrentFontStyle();
            // The Throwable records the call stack in the debug log.
            Log.d(TAG, "showInputPanel", new Throwable());
            client.onInputText(this, index);
        }
    }

    public void fontAttachViews(ArrayList<FontViewModel> viewModels) {
        if (viewModels == null || viewModels.size() == 0) {
            return;
        }
        // Clears the layer so it holds only the given views. A null or empty list leaves the
        // current views in place.
        textEditorLayer.removeAllViews();
        for (FontViewModel viewModel : viewModels) {
            textEditorLayer.addView(viewModel.touchView);
        }
    }

    public void fontViewCreated(FontViewModel fontModel) {
        textEditorLayer.addView(fontModel.touchView);
    }

    public void saveFonts() {
        saveFonts(textEditorLayer.getWidth(), textEditorLayer.getHeight());
    }

    public void saveFonts(final int layerWidth, final int layerHeight) {
        // 拿到水印层的视频宽高，来计算文字框的相对坐标系值
        model.clearTextLines();
        for (FontViewModel fontVM : fontViewModels) {

            //******************touchView中保存的都是中心点的像素值*****************
            final TPSingleTouchView eachTouchView = fontVM.touchView;

            // The view bounds include the control handles, so half a control width or height is
            // trimmed from each side. For example, left 100 with control width 40 gives 120.
            final int l = eachTouchView.getLeft() + eachTouchView.getControlWidth() / 2;
            final int t = eachTouchView.getTop() + eachTouchView.getControlHeight() / 2;
            final int r = eachTouchView.getRight() - eachTouchView.getControlWidth() / 2;
            final int b = eachTouchView.getBottom() - eachTouchView.getControlHeight() / 2;
            // Stored as a fraction of the layer size. For example, 120 on a 600 px wide layer
            // gives 0.2.
            ProjectCompat.setLeftUNorm(fontVM.fontModel, l / (float) layerWidth);
            ProjectCompat.setTopUNorm(fontVM.fontModel, t / (float) layerHeight);
            ProjectCompat.setRightUNorm(fontVM.fontModel, r / (float) layerWidth);
            ProjectCompat.setBottomUNorm(fontVM.fontModel, b / (float) layerHeight);
            model.addTextLine(fontVM.fontModel);
        }
    }

    /**
     * 播放到不同的时间段是否显示各自的字体
     *
     * @param remainTime
     */
    public void onTimeChanged(final long remainTime) {
        // Moves the seek bar to the time's fraction of the duration. For example, 3000 of 12000 ms
        // gives 0.25.
        fontSeekBar.slideViewTo(remainTime * 1.0f / timeline.getDurationMillis());
        preViewFonts((int) remainTime);
        fontSeekBar.hideDragOverlay();
    }

    private static final String TAG = "FontManager";

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //将新的尺寸建立
        final int w = right - left;
        final int h = bottom - top;
        reconstructExistFont(w, h);
    }

    @SuppressWarnings("unchecked")
    public void reconstructExistFont(final int currentLayerWidth, final int currentLayerHeight) {
        // Returns early when there are no text tracks or the layer size has not changed.
        Node fontTrackGroup = model.getFontModels();
        if (fontTrackGroup == null) {
            return;
        }
        if (!fontTrackGroup.hasChildNodes()) {
            return;
        }
        if (layerWidth == currentLayerWidth && layerHeight == currentLayerHeight) {
            return;
        }
        layerWidth = currentLayerWidth;
        layerHeight = currentLayerHeight;

        // Rebuilds every view from the tracks, and fontAttachViews then replaces the old views on
        // the layer.
        fontViewModels.clear();

        final NodeList<TextTrack> list = (NodeList<TextTrack>) (NodeList) fontTrackGroup.getChildNodes();
        for (TextTrack textTrack : list) {
            // 包含了编辑视图
            TPSingleTouchView touchView = new TPSingleTouchView(context);
            // 包含了文字的宽高等等信息，用于构建stickerview
            Bitmap textImg = textRasterizer.getTextLine(textTrack.getText(), textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
            touchView.setImageBitmap(textImg);
            //********************缩放比例，根据相对坐标计算出初始尺寸大小，并进行缩小******************
            float scale = (textTrack.getRightValue() - textTrack.getLeftValue()) / textImg.getWidth() * layerWidth;
            touchView.setImageScale(scale);

            //**************窗口大小包住原始大小，中点坐标为相对坐标值的中点**********************
            float cX = (textTrack.getLeftValue() + textTrack.getRightValue()) * currentLayerWidth / 2;
            float cY = (textTrack.getTopValue() + textTrack.getBottomValue()) * currentLayerHeight / 2;
            //********************保存类型，使得当前窗口的中点和保存相对坐标的中点重合*****************
            PointF center = new PointF(cX, cY);
            touchView.setCenterPoint(center);

            FontViewModel viewModel = new FontViewModel();
            viewModel.fontModel = textTrack;
            viewModel.touchView = touchView;
            fontViewModels.add(viewModel);

            touchView.setOnDeleteListener(new FontViewDeleteListenerImpl(touchView));
            touchView.setOnClickListener(new FontViewClickListenerImpl(touchView));
            touchView.setEditable(false);
        }
        //当前操作model为最后一个model
        currentModel = fontViewModels.get(fontTrackGroup.getChildNodes().getLength() - 1);
        currentModel.touchView.setEditable(true);

        fontAttachViews(fontViewModels);
        // Applies time-based visibility for the current playback position.
        preViewFonts((int) timeline.getCurrentTimeMillis());
    }

    /**根据视频轨道读取所有字体的时间范围*/
    public void updateEffectPoint() {
        final TrackGroup trackGroup = model.getVideoTrackGroup();
        for (FontViewModel fontVM : fontViewModels) {
            // Reads each track's range back relative to the video track group, the inverse of
            // writeRelativeTimeRange in the seek-bar callbacks.
            ProjectCompat.readRelativeTimeRange(fontVM.fontModel, trackGroup);
        }
    }

    /**
     * Removes one overlay view and its track from the layer, fontViewModels and the model.
     */
    private class FontViewDeleteListenerImpl implements TPSingleTouchView.OnDeleteListener {

        TPSingleTouchView singleTouchView;

        public FontViewDeleteListenerImpl(TPSingleTouchView touchViewComp) {
            singleTouchView = touchViewComp;
        }

        @Override
        public void onDelete() {
            fontSeekBar.hideDragOverlay();
            ((ViewGroup) singleTouchView.getParent()).removeView(singleTouchView);//当前被删除的view
            //从list里面将当前view以及对应的数据模型删除掉
            for (int i = 0; i < fontViewModels.size(); i++) {
                FontViewModel viewModel = fontViewModels.get(i);
                if (viewModel.touchView == singleTouchView) {
                    // The loop breaks right after removal, so it never steps over the shifted
                    // elements.
                    fontViewModels.remove(viewModel);
                    model.removeTextLine(viewModel.fontModel);//移出字体
                    break;
                }
            }
        }

    }

    /**
     * Makes the tapped overlay the only editable one and the target of seek-bar edits.
     */
    private class FontViewClickListenerImpl implements View.OnClickListener {

        TPSingleTouchView singleTouchView;

        public FontViewClickListenerImpl(TPSingleTouchView touchViewComp) {
            singleTouchView = touchViewComp;
        }

        @Override
        public void onClick(View v) {
            // Playback pauses first, so the highlighted range matches a still frame.
            timeline.pause();

            for (FontViewModel fontViewModel : fontViewModels) {
                if (fontViewModel.touchView != singleTouchView) {
                    fontViewModel.touchView.setEditable(false);
                } else {
                    //当前操作的文字模型
                    currentModel = fontViewModel;
                    setFontEditable(fontViewModel, true);
                }
            }
        }
    }

    /**
     * Receives this manager and the index from showInputPanel, which is -1 from the edit-text
     * button.
     */
    public interface Client {
        void onInputText(TPFontManager manager, int index);
    }

    /**
     * Builds a new track and overlay from the entered text, font size, color and typeface.
     */
    public void onTextInputResult(String text, float size, int color, int typeface) {
        TextTrack textTrack = model.createTextTrack();
        //******************屏幕上的测量单位为像素*********************
        textTrack.setFontSize(size);//设置字号
        textTrack.setTextColor(color);//设置颜色
        textTrack.setText(text);//设置内容
        textTrack.setTypeface(typeface);
        currentModel = new FontViewModel();
        currentModel.fontModel = textTrack;

        //**************************设置显示图片和设置相应的坐标*****************************
        TPSingleTouchView touchView = new TPSingleTouchView(context);
        Bitmap bitmap = textRasterizer.getTextLine(text, size, color, typeface);
        touchView.setImageBitmap(bitmap);
        //***********************删除响应，点击事件**************
        touchView.setOnDeleteListener(new FontViewDeleteListenerImpl(touchView));
        touchView.setOnClickListener(new FontViewClickListenerImpl(touchView));

        //保存窗口位置          注意
        int width = model.getWidth();
        int height = model.getHeight();
        int layerWidth = textEditorLayer.getWidth();
        // The bitmap's share of the video size sets a box centered at 0.5. For example, a 300 px
        // bitmap on a 720 px video gives about 0.417, so left is about 0.29 and right about 0.71.
        float rateWidth = bitmap.getWidth() / (float) width;//文字窗口占据视频原始大小的宽高比例
        float rateHeight = bitmap.getHeight() / (float) height;
        ProjectCompat.setLeftUNorm(textTrack, 0.5f - rateWidth / 2);
        ProjectCompat.setRightUNorm(textTrack, 0.5f + rateWidth / 2);
        ProjectCompat.setTopUNorm(textTrack, 0.5f - rateHeight / 2);
        ProjectCompat.setBottomUNorm(textTrack, 0.5f + rateHeight / 2);

        // Scales the image so it fills the same share of the layer width. For example,
        // 0.417*600/300 is about 0.83, so the image is shown about 250 px wide.
        float displayScale = rateWidth * layerWidth / bitmap.getWidth();//现在展示缩放比例
        //*******************************设置和记录实际显示的缩放比例和坐标位置****************************  注意
        PointF center = new PointF(layerWidth / 2, textEditorLayer.getHeight() / 2);//当前默认中点
        touchView.setCenterPoint(center);
        touchView.setImageScale(displayScale);//展示缩放比例

        currentModel.touchView = touchView;

        //保存窗口数据
        fontViewModels.add(currentModel);
        // The track is added to the model as well as the list, so saveFonts and deletion find it
        // in both.
        model.addTextLine(textTrack);//保存数据

        //绑定view
        fontViewCreated(currentModel);
        // Highlights the new overlay's range on the seek bar for K_INIT_OVERLAY_DURATION.
        fontSeekBar.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }
}
