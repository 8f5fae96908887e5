/*
 * Shows text labels as touch views over the video preview and keeps them in step with the
 * decoration editor's "type_font" decorations. When the view is created it takes the editors from
 * the session, registers an overlay callback that builds a view for the group's current model and
 * adds its decoration, and after layout rebuilds views from existing decorations. Player progress
 * events show or hide each label by its in and out times. On commit it turns view bounds back into
 * normalized coordinates and rewrites every font decoration; the label list is shared with the
 * module group.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public final class TextLabelOverlayFragment extends CustomFragment<TextLabelOverlayFragmentModule> implements IObserver
{
	private ViewGroup mContainerView;
	private VideoEditor mVideoEditor;
	private DecorationEditor mDecorationEditor;
	private PlayerController mPlayerController;
	private final TextRasterizer textRasterizer = new TextRasterizer();
	private ArrayList<FontViewModel> fontViewModels;


	private int width;
	private int height;

	/**
	 * Sizes the label relative to the video and centres it at 0.5, 0.5. For example, a 200 px
	 * bitmap on an 800 px wide video gives leftValue 0.25, so left is 0.375 and right is 0.625. It
	 * needs the container to be laid out and the editors set, as they are once onViewCreated has
	 * run.
	 */
	private TextTrack createView(FontViewModel fontViewModel)
	{
		final Context context = getContext();
		TPSingleTouchView touchView = new TPSingleTouchView(context);
		Bitmap bitmap = textRasterizer.getTextLine(
				fontViewModel.fontModel.getText(),
				fontViewModel.fontModel.getFontSize(),
				fontViewModel.fontModel.getTextColor(),
				fontViewModel.fontModel.getTypeface());
		touchView.setImageBitmap(bitmap);
		touchView.setOnDeleteListener(new FontViewDeleteListenerImpl(touchView));
		touchView.setOnClickListener(new FontViewClickListenerImpl(touchView));

		int videoWidth = mVideoEditor.getVideoWidth();
		int videoHeight = mVideoEditor.getVideoHeight();
		int containterWidth = mContainerView.getWidth();
		float leftValue = (float) (bitmap.getWidth()) / videoWidth;
		float topValue = (float) (bitmap.getHeight()) / videoHeight;
		ProjectCompat.setLeftUNorm(fontViewModel.fontModel, 0.5f - leftValue / 2);
		ProjectCompat.setRightUNorm(fontViewModel.fontModel, 0.5f + leftValue / 2);
		ProjectCompat.setTopUNorm(fontViewModel.fontModel, 0.5f - topValue / 2);
		ProjectCompat.setBottomUNorm(fontViewModel.fontModel, 0.5f + topValue / 2);
		// The result equals containerWidth / videoWidth; with a 400 px container it is 0.5, so the
		// 200 px bitmap shows at 100 px, a quarter of the container as in the normalized box.
		float scale = (leftValue * containterWidth) / bitmap.getWidth();
		touchView.setCenterPoint(new PointF(containterWidth / 2, mContainerView.getHeight() / 2));
		touchView.setImageScale(scale);
		fontViewModel.touchView = touchView;
		fontViewCreated(fontViewModel);
		return fontViewModel.fontModel;
	}

	/**
	 * The range is half-open: with in 1000 and out 3000, the label is visible from 1000 ms and
	 * hidden again at 3000 ms.
	 */
	private void preViewFonts(int currentMs)
	{
		if (fontViewModels == null || fontViewModels.size() == 0) {
			return;
		}

		for (FontViewModel fontViewModel : fontViewModels) {
			if (ProjectCompat.getInPointMillis(fontViewModel.fontModel) <= currentMs && currentMs < ProjectCompat
					.getOutPointMillis(fontViewModel.fontModel)) {
				fontViewModel.touchView.setVisibility(View.VISIBLE);
			} else {
				fontViewModel.touchView.setVisibility(View.GONE);
			}
			// Every progress tick also takes every label out of edit mode.
			if (fontViewModel.touchView.isEditable()) {
				fontViewModel.touchView.setEditable(false);
			}
		}
	}

	/**
	 * Updates the view, then tells the panel through the group.
	 */
	private void setFontEditable(@NonNull FontViewModel fontViewModel, boolean editable)
	{
		fontViewModel.touchView.setEditable(editable);
		getModule().getModuleGroup().setFontEditable(fontViewModel, editable);
	}

	private class FontViewClickListenerImpl implements View.OnClickListener
	{

		TPSingleTouchView singleTouchView;

		public FontViewClickListenerImpl(TPSingleTouchView touchView)
		{
			this.singleTouchView = touchView;
		}

		@Override
		public void onClick(View v)
		{
			mPlayerController.pause();
			// Only the clicked label becomes mCurrentModel and is made editable with the panel
			// notified; the others are switched off directly without a panel call.
			for (FontViewModel fontViewModel : fontViewModels) {
				if (fontViewModel.touchView != singleTouchView) {

					fontViewModel.touchView.setEditable(false);
				} else {
					getModule().getModuleGroup().mCurrentModel = fontViewModel;
					setFontEditable(fontViewModel, true);
				}
			}
		}
	}


	private class FontViewDeleteListenerImpl implements TPSingleTouchView.OnDeleteListener
	{
		TPSingleTouchView singleTouchView;


		public FontViewDeleteListenerImpl(TPSingleTouchView touchView)
		{
			this.singleTouchView = touchView;
		}

		@Override
		public void onDelete()
		{
			// The panel is told before the view is detached and the model dropped.
			getModule().getModuleGroup().removeFont();
			((ViewGroup) singleTouchView.getParent()).removeView(singleTouchView);
			//移除集合里的值
			for (int i = 0; i < fontViewModels.size(); i++) {
				FontViewModel fontViewModel = fontViewModels.get(i);
				// The decoration to remove is matched by type and by the same TextTrack object;
				// the loop breaks right after removing because the list has changed under the
				// index.
				if (fontViewModel.touchView == singleTouchView) {
					fontViewModels.remove(fontViewModel);

					DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
					decoration.type = "type_font";
					decoration.data = fontViewModel.fontModel;
					mDecorationEditor.removeDecoration(decoration);

					break;
				}
			}
		}
	}

	public void fontViewCreated(FontViewModel fontViewModel)
	{
		mContainerView.addView(fontViewModel.touchView);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.ly_textlabel_overlay, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable
			Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mContainerView = (ViewGroup) view;

		mVideoEditor = getModule().getEditorSession().getVideoEditor();
		mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
		mPlayerController = getModule().getEditorSession().getPlayController();
		fontViewModels = getModule().getModuleGroup().getFontViewModels();

		getModule().getEditorSession().addObserver(this);
		// Runs when the group's addFont is called; createView writes the normalized bounds into
		// the TextTrack before it is added as a decoration.
		getModule().getModuleGroup().registerOverlayInterface(() -> {
			TextTrack fontTrack = createView(getModule().getModuleGroup().mCurrentModel);
			fontViewModels.add(getModule().getModuleGroup().mCurrentModel);
			DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
			decoration.type = "type_font";
			decoration.data = fontTrack;
			mDecorationEditor.addDecoration(decoration);

		});

		// Posted so it runs after layout, when the container's size is known; the cached size is
		// used later by saveFonts().
		mContainerView.post(new Runnable()
		{
			@Override
			public void run()
			{
				reconstructExistFont(mContainerView.getWidth(), mContainerView.getHeight());
				width = mContainerView.getWidth();
				height = mContainerView.getHeight();
			}
		});
	}

	/**
	 * Turns off rendering of the font decoration group, even when none exist, then builds one
	 * touch view per stored decoration.
	 */
	public void reconstructExistFont(int viewWidth, int viewHeight)
	{
		mDecorationEditor.setDecorationGroupRenderable("type_font", false);
		List<DecorationEditor.Decoration> decorations = mDecorationEditor
				.getDecorations("type_font");
		if (decorations == null || decorations.size() == 0) {
			return;
		}
		// The list is cleared only when decorations exist, so with none the current entries stay.
		fontViewModels.clear();
		for (DecorationEditor.Decoration decoration : decorations) {
			TextTrack fontModel = (TextTrack) decoration.data;

			TPSingleTouchView touchView = new TPSingleTouchView(getContext());
			Bitmap bitmap = textRasterizer.getTextLine(
					fontModel.getText(),
					fontModel.getFontSize(),
					fontModel.getTextColor(),
					fontModel.getTypeface());
			touchView.setImageBitmap(bitmap);
			//1.设置scale
			float scale = (fontModel.getRightValue() - fontModel.getLeftValue()) / bitmap.getWidth();
			touchView.setImageScale(scale * viewWidth);
			//2.设置中心点
			float centerX = (fontModel.getLeftValue() + fontModel.getRightValue()) * viewWidth / 2;
			float centerY = (fontModel.getTopValue() + fontModel.getBottomValue()) * viewHeight / 2;
			touchView.setCenterPoint(new PointF(centerX, centerY));

			FontViewModel fontViewModel = new FontViewModel();
			fontViewModel.fontModel = fontModel;
			fontViewModel.touchView = touchView;
			fontViewModels.add(fontViewModel);

			touchView.setOnDeleteListener(new FontViewDeleteListenerImpl(touchView));
			touchView.setOnClickListener(new FontViewClickListenerImpl(touchView));
			touchView.setEditable(false);
		}


		// The list was cleared first, so this index is the last rebuilt label.
		getModule().getModuleGroup().mCurrentModel = fontViewModels.get(decorations.size() - 1);
		getModule().getModuleGroup().mCurrentModel.touchView.setEditable(true);

		// Views are attached only once all are built, then visibility follows the current playhead
		// and time ranges are re-read from the slices.
		fontAttachViews(fontViewModels);
		preViewFonts(mPlayerController.getCurrentMs());
		updateEffectPoint();
	}

	public void fontAttachViews(ArrayList<FontViewModel> fontViewModels)
	{
		if (fontViewModels == null || fontViewModels.size() == 0) {
			return;
		}

		for (FontViewModel item : fontViewModels) {
			mContainerView.addView(item.touchView);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Unregisters so the group no longer calls into this fragment and the session stops
		// sending it events.
		getModule().getModuleGroup().unRegisterOverlayInterface();
		getModule().getEditorSession().removeObserver(this);
	}

	@Override
	public void onPlayStateChanged(String tag, Object data)
	{
		switch (tag) {
			case "state_player_video_progress":
				// For progress events, data holds the playhead in milliseconds.
				preViewFonts((Integer) data);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCommandResponse(String commandName, Object commandResult)
	{

	}

	@Override
	public void commit()
	{
		super.commit();
		saveFonts();
	}

	public void saveFonts()
	{
		// Uses the size cached by the runnable posted in onViewCreated.
		saveFonts(width, height);
	}

	public void updateEffectPoint()
	{
		// Re-reads each label's time range against the video's current slices.
		TrackGroup trackGroup = mVideoEditor.getSlices();

		for (FontViewModel item : fontViewModels) {
			ProjectCompat.readRelativeTimeRange(item.fontModel, trackGroup);
		}
	}

	@Override
	public void onEditorDataChanged(String key)
	{

	}

	/**
	 * Replaces all font decorations with one per label on screen.
	 */
	public void saveFonts(int width, int height)
	{
		mDecorationEditor.clearDecorations("type_font");
		for (FontViewModel fontViewModel : fontViewModels) {
			TPSingleTouchView touchView = fontViewModel.touchView;
			// The view's frame is inset by half the control size on each side. For example, left
			// 50, right 250 and control width 40 give 70 and 230, which are 0.175 and 0.575 of a
			// 400 px width.
			int left = touchView.getLeft() + touchView.getControlWidth() / 2;
			int top = touchView.getTop() + touchView.getControlHeight() / 2;
			int right = touchView.getRight() - touchView.getControlWidth() / 2;
			int bottom = touchView.getBottom() - touchView.getControlHeight() / 2;

			ProjectCompat.setLeftUNorm(fontViewModel.fontModel,  (float) left / width);
			ProjectCompat.setTopUNorm(fontViewModel.fontModel,  (float) top / height);
			ProjectCompat.setRightUNorm(fontViewModel.fontModel, (float) right / width);
			ProjectCompat.setBottomUNorm(fontViewModel.fontModel,(float) bottom / height);

			DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
			decoration.type = "type_font";
			decoration.data = fontViewModel.fontModel;

			mDecorationEditor.addDecoration(decoration);
		}
	}
}
