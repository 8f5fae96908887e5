/*
 * Groups the overlay and panel modules for text labels and relays actions between them through
 * callback interfaces that each side registers. onCreateModule creates each module once per id,
 * caches it and links it back to this group, so both fragments share the label list and
 * mCurrentModel. addFont goes to the overlay callback, while removeFont and setFontEditable go to
 * the panel callback; each call does nothing while its callback is unregistered.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.ArrayList;

public final class TextLabelModuleGroup extends CustomModuleGroup
{
	private static final String MODULE_NAME_OVERLAY = "Label-overlay";
	private static final String MODULE_NAME_PANEL = "Label-panel";

	private TextLabelOverlayFragmentModule mOverlayEditorModule;
	private TextLabelPanelFragmentModule mPanelEditorModule;

	/**
	 * The label being added or edited; the overlay callback reads it when addFont fires, so
	 * callers set it before calling addFont.
	 */
	public FontViewModel mCurrentModel;

	/**
	 * Returned by reference, so the overlay fragment's additions, removals and clears are the
	 * group's own list.
	 */
	private ArrayList<FontViewModel> fontViewModels = new ArrayList<>();

	public void addFont()
	{
		if (mOverlayInterface != null) {
			mOverlayInterface.addFont();
		}
	}

	public interface IOverlayInterface
	{
		void addFont();
	}

	public interface IPanelInterface
	{
		void fontEditable(FontViewModel fontViewModel, boolean editable);

		void removeFont();
	}

	public ArrayList<FontViewModel> getFontViewModels()
	{
		return fontViewModels;
	}

	@Override
	protected CustomModule onCreateModule(String id)
	{
		// Repeated requests for the same id return the cached module rather than a new one.
		if (MODULE_NAME_OVERLAY.equals(id)) {
			if (mOverlayEditorModule == null) {
				mOverlayEditorModule = new TextLabelOverlayFragmentModule();
				mOverlayEditorModule.setModuleGroup(this);
			}
			return mOverlayEditorModule;
		} else if (MODULE_NAME_PANEL.equals(id)) {
			if (mPanelEditorModule == null) {
				mPanelEditorModule = new TextLabelPanelFragmentModule();
				mPanelEditorModule.setModuleGroup(this);
			}
			return mPanelEditorModule;
		}
		// Any id other than the two names yields null.
		return null;
	}

	private IOverlayInterface mOverlayInterface;

	public void registerOverlayInterface(IOverlayInterface iPanelInterface)
	{
		mOverlayInterface = iPanelInterface;
	}

	private IPanelInterface mPanelInterface;

	public void registerPanelInterface(IPanelInterface iPanelInterface)
	{
		mPanelInterface = iPanelInterface;
	}

	public void removeFont()
	{
		if (mPanelInterface != null) {
			mPanelInterface.removeFont();
		}
	}

	public void setFontEditable(@NonNull FontViewModel fontViewModel, boolean editable)
	{
		if (mPanelInterface != null) {
			mPanelInterface.fontEditable(fontViewModel, editable);
		}
	}

	public void unRegisterOverlayInterface()
	{
		mOverlayInterface = null;
	}

	public void unRegisterPanelInterface()
	{
		mPanelInterface = null;
	}
}
