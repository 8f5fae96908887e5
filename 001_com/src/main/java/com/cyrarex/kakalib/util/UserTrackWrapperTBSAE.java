/*
 * Records the same tracking events through one TBSAE instance owned by this wrapper, instead of
 * static calls. init has to run before any tracking call: it builds the instance from the
 * application context, sets its key, channel, debug and crash options, then calls TBSAE.init. Each
 * tracking method returns early when needUserTrack is false. Otherwise it reaches the instance
 * through getTbsae, which throws instead of returning null. destory uninitialises the instance and
 * clears the field, after which init can build a new one.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBSAE;

public class UserTrackWrapperTBSAE implements UserTrackWrapperABS {

	private final String text = "i>k88f9;gg>>9<h<kh;h8>89j;59fh;g";
	/**
	 * Null until init succeeds with tracking on, and reset to null by destory.
	 */
	private TBSAE tbsae;

	public UserTrackWrapperTBSAE() {

	}

	/**
	 * Fails fast with a logged error and a RuntimeException, so a tracking call made before init
	 * (with tracking on) throws rather than being silently dropped.
	 */
	private TBSAE getTbsae() {

		if (this.tbsae == null) {
			KakaLibLog.Loge("TAG", "$$$$$$TBSAE 没有初始化$$$$$$$");
			throw new RuntimeException("请检查是否导入了Usertrack的jar包，建议为1.3.2以上版本");
		}
		return this.tbsae;
	}

	/**
	 * Synchronized on this wrapper, so concurrent init calls run one after another.
	 */
	public synchronized void init(Context context) {
		
		if (context == null) {
			new RuntimeException("Context不能为空");
		}

		// With tracking off, tbsae stays null, and later calls still work because each one returns
		// at its own flag check before calling getTbsae.
		if (!KaKaLibConfig.needUserTrack)
			return;

		// A repeated init tears down the previous instance first, so each wrapper has only one
		// live TBSAE.
		if (this.tbsae != null)
			this.destory();

		try {
			this.tbsae = new TBSAE(context.getApplicationContext(),"HuoYanSDK");

			// The key is computed at run time by passing text through getUTText with this offset.
			int offset = -5;
			String in = getUTText(text, offset);
			tbsae.setKey("APP_KEY_PLACEHOLDER", in);

			@SuppressWarnings("static-access")
			String ttid = KaKaLibApiProcesser.getMTopTTID(context);
			tbsae.setChannel(ttid);
			
			// Debug output is enabled only outside release mode, and crash capture only when
			// needCatchCrash is set. Both are applied before tbsae.init() is called.
			if(!KaKaLibConfig.isReleaseMode){//测试模式
				tbsae.turnDebug();
			}
		
			if(KaKaLibConfig.needCatchCrash){
				 tbsae.crashHandler.turnOn();
			}
			
			tbsae.init();
		} catch (Error e) {
			KakaLibLog.Loge("TAG", "$$$$$$TBSAE 没有初始化$$$$$$$");
			throw new RuntimeException("请检查是否导入了Usertrack的jar包，建议为1.3.2以上版本");
		}

	}

	public void onCreatePage(String pageName) {
		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null)
			this.getTbsae().page.create(UT_SDK_PRE + pageName);
	}

	public void onResumePage(String pageName) {
		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null)
			this.getTbsae().page.enter(UT_SDK_PRE + pageName);
	}

	public void onPausePage(String pageName) {
		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null)
			this.getTbsae().page.leave(UT_SDK_PRE + pageName);
	}

	public void onDestroyPage(String pageName) {
		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null)
			this.getTbsae().page.destroy(UT_SDK_PRE + pageName);
	}

	public void onKeyBack() {
		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null)
			this.getTbsae().page.goBack();
	}

	public void onButtonClick(String buttonName) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().page.ctrlClicked(CT.Button, UT_SDK_PRE
					+ buttonName);
	}

	public void onButtonClick(String buttonName, String targetPageName) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().adv.ctrlClicked(UT_SDK_PRE + buttonName, CT.Button,
					UT_SDK_PRE + targetPageName);
	}

	public void onImageClick(String imageName) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().page.ctrlClicked(CT.Image, UT_SDK_PRE + imageName);
	}

	public void onFocus(String textName) {

		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null)
			this.getTbsae().page.ctrlClicked(CT.Text, UT_SDK_PRE + textName);
	}

	public void onDialogClick(String dialogName) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().page
					.ctrlClicked(CT.Dialog, UT_SDK_PRE + dialogName);
	}

	public void updateLoginUser(String name) {
		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().updateUserAccount(UT_SDK_PRE + name);
	}

	public void searchWord(String word) {
		if (!KaKaLibConfig.needUserTrack)
			return;
		if (this.getTbsae() != null) {
			String key = "search_keyword=" + word;

			// The keyword is not prefixed and is passed as a one-element array, e.g. "shoes"
			// becomes "search_keyword=shoes".
			this.getTbsae().adv.ctrlClicked(CT.Button,
					"SearchKeywords", new String[] { key });
		}
	}

	public void onItemClick(String listName, int position) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().page.itemSelected(CT.List,
					UT_SDK_PRE + listName, position);
	}

	public void commitEvent2001(String label, int count) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		// The event id is fixed at 2001, with count as the final argument.
		if (this.getTbsae() != null)
			this.getTbsae().ext.commitEvent(UT_SDK_PRE + label, 2001, "", "",
					count);
	}

	public void commitEvent(String label, int eventId, int argsYouWant) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null)
			this.getTbsae().ext.commitEvent(UT_SDK_PRE + label, eventId, "",
					"", argsYouWant);
	}

	public void commitEvent(String label, String keyAndValue) {

		if (!KaKaLibConfig.needUserTrack)
			return;

		if (this.getTbsae() != null) {
			// "a=1" is sent as "vaule=a=1" under SDKEventId 61007.
			String value[] = new String[1];
			value[0] = "vaule=" + keyAndValue;

			this.getTbsae().ext.commitEvent(UT_SDK_PRE + label, SDKEventId, "",
					"", "", value);
		}
	}

	public void destory() {
		if (!KaKaLibConfig.needUserTrack)
			return;
		// Clearing the field after uninit makes getTbsae throw until init runs again. A second
		// destory with tracking on therefore throws.
		if (this.getTbsae() != null) {
			this.getTbsae().uninit();
			this.tbsae = null;
		}
	}

	/**
	 * 根据偏移量offset，获得对应的字符串
	 * */
	public String getUTText(String in, int offset) {
		// Upper-cases the input, adds offset to each char code, then lower-cases the result. For
		// example, "f" with offset -5 goes 'F' (70) to 'A' (65) and ends as "a". Digits shift as
		// well, so '9' becomes '4'.
		StringBuilder out = new StringBuilder();

		in = in.toUpperCase();

		for (int i = 0; i < in.length(); i++) {
			char shifted = (char) (in.charAt(i) + offset);
			out.append(shifted);
		}

		return out.toString().toLowerCase();
	}

}
