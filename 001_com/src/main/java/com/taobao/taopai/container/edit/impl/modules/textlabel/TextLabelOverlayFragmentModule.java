/*
 * Supplies the overlay fragment and holds the group set by TextLabelModuleGroup.onCreateModule,
 * which the fragment reaches through getModule().getModuleGroup().
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class TextLabelOverlayFragmentModule extends CustomModule
{
	@Override
	protected CustomFragment createFragment()
	{
		return new TextLabelOverlayFragment();
	}

	private TextLabelModuleGroup mModuleGroup;

	public TextLabelModuleGroup getModuleGroup()
	{
		return mModuleGroup;
	}

	public void setModuleGroup(TextLabelModuleGroup moduleGroup)
	{
		mModuleGroup = moduleGroup;
	}
}
