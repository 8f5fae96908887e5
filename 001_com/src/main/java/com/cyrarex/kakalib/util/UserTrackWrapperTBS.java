/*
 * Records user-tracking events by forwarding each call to the static TBS statistics entry points,
 * so instances hold no state and all instances behave the same. Every method first checks
 * KaKaLibConfig.needUserTrack and returns without recording anything when it is false. Page,
 * control, list, label and user names get the UT_SDK_PRE prefix, so a page "Home" is reported as
 * "FEScan_Home". searchWord is the one named call whose value is sent without the prefix.
 */
package com.cyrarex.kakalib.util;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

/**
 * 类描述 ：UserTrackWrapperTBS是TBS用户跟踪类库
 */
public class UserTrackWrapperTBS implements UserTrackWrapperABS {

	
	public void onCreatePage(String pageName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.create(UT_SDK_PRE + pageName);
	}

	public void onResumePage(String pageName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.enter(UT_SDK_PRE + pageName);
	}

	public void onPausePage(String pageName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.leave(UT_SDK_PRE + pageName);
	}

	public void onDestroyPage(String pageName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.destroy(UT_SDK_PRE + pageName);
	}

	public void onKeyBack() {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.goBack();
	}

	public void onButtonClick(String buttonName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.ctrlClicked(CT.Button, UT_SDK_PRE + buttonName);
	}
	/**
	 * The target page is prefixed as well, and this overload goes through TBS.Adv rather than
	 * TBS.Page, so it records the button together with its destination.
	 */
	public void onButtonClick(String buttonName,String targetPageName)
	{
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		
		// Logged only after the flag check, so it always reports true.
		KakaLibLog.Logi("TAG", "KaKaLibConfig.needUserTrack=" + KaKaLibConfig.needUserTrack);
		TBS.Adv.ctrlClicked(UT_SDK_PRE+buttonName,CT.Button,UT_SDK_PRE+targetPageName);
	}
	
	public void onImageClick(String imageName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.ctrlClicked(CT.Image, UT_SDK_PRE + imageName);
	}

	public void onFocus(String textName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.ctrlClicked(CT.Text, UT_SDK_PRE + textName);
	}

	public void onDialogClick(String dialogName) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.ctrlClicked(CT.Dialog, UT_SDK_PRE + dialogName);
	}

	public void updateLoginUser(String name) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.updateUserAccount(UT_SDK_PRE + name);
	}

	public void searchWord(String word) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		// The keyword is sent as is under the fixed control name "SearchKeywords", e.g. "shoes"
		// becomes "search_keyword=shoes".
		String key="search_keyword="+word;
		TBS.Adv.ctrlClicked(CT.Button, "SearchKeywords", key);
	}

	public void onItemClick(String listName, int position) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Page.itemSelected(CT.List, UT_SDK_PRE + listName, position);
	}

	public void commitEvent2001(String label, int count) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		// The event id is fixed at 2001 and count goes into the last argument, with both middle
		// arguments empty.
		TBS.Ext.commitEvent(UT_SDK_PRE + label, 2001, "", "", count);
	}

	public void commitEvent(String label, int eventId, int argsYouWant) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		TBS.Ext.commitEvent(UT_SDK_PRE + label, eventId, "", "", argsYouWant);
	}

	public void destory() {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		// Shuts down the global TBS statistics, and is skipped like every other call when tracking
		// is off.
		TBS.uninit();
	}

	public void commitEvent(String label, String keyAndValue) {
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}
		// The value is wrapped as a single-element array, e.g. "a=1" is sent as "vaule=a=1" under
		// SDKEventId 61007.
		String[] value = new String[1];
		value[0] = "vaule=" + keyAndValue;
		TBS.Ext.commitEvent(UT_SDK_PRE + label, SDKEventId, "", "", "", value);
	}
}
