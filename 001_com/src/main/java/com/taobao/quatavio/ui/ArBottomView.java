/*
 * Drives the bottom bar of the AR scan screen by wiring the music, gift and share controls to
 * their handlers. The bar's data is read once, at construction, from ArActivityManager, so parsing
 * must have finished before this view is built. Music comes from a lazily created MediaPlayer that
 * the music control starts, pauses and resumes, and release() frees it when the screen goes away.
 */
package com.taobao.quatavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.RealHuoYanActivity;
import com.taobao.quatavio.model.ArActivityManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.view.ShareView;

import java.io.IOException;

import xnn.ModelDownloadInfo;

public class ArBottomView implements View.OnClickListener {
	private Activity activity;
	private MediaPlayer mediaPlayer;
	private ImageView arMusicView;
	private boolean isPlayMusic;
	private boolean isPrepared;
	private View arBottom;
	private TextView arGiftView;

	private ImageView arShareView;
	private MShare shareSdk;
	private MShareTool shareTool;
	private ShareView shareView;
	/**
	 * Read once in the constructor; if it was null then, gift and share clicks do nothing for the
	 * life of this view.
	 */
	private ArActivityManager.ArBottmData shareData;

	public ArBottomView(Activity activity) {
		this.activity = activity;
		shareData = ArActivityManager.getArBottomData();
		initView();
	}

	private void initView() {
		arBottom = activity.findViewById(R.id.arBottom);
		arBottom.setOnClickListener(this);
		arMusicView = (ImageView) activity.findViewById(R.id.arMusicView);
		arMusicView.setOnClickListener(this);
		setBtnView();
		arShareView = (ImageView) activity.findViewById(R.id.arShareView);
		arShareView.setOnClickListener(this);
		shareSdk = new MShare(activity);
		shareTool = new MShareTool();
		shareView = new ShareView(activity, shareSdk, shareTool);
	}

	private void setBtnView() {
		arGiftView = (TextView) activity.findViewById(R.id.arGiftView);
		arGiftView.setOnClickListener(this);

		if (shareData != null) {
			String btDate = shareData.btnTitle;
			// An empty title keeps the text set in the layout.
			if (!TextUtils.isEmpty(btDate)) {
				arGiftView.setText(btDate);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arMusicView:
			controllMusic();
			break;
		case R.id.arGiftView:
			getGift();
			break;
		case R.id.arShareView:
			share();
			break;
		}

	}

	/**
	 * The first tap with a music path creates the player and prepares it asynchronously; playback
	 * starts and the bar is shown in the prepared callback. Taps while preparing match none of the
	 * branches and are ignored, and later taps toggle play and pause and swap the icon. Without a
	 * music path the tap only makes the bar visible.
	 */
	public void controllMusic() {
		String musicUrl = ModelDownloadInfo.getMusicPath();
		if (mediaPlayer == null && musicUrl != null) {

			if (!isPlayMusic && mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(musicUrl);

					mediaPlayer.prepareAsync();
					mediaPlayer
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
									isPrepared = true;
									isPlayMusic = true;
									arBottom.setVisibility(View.VISIBLE);
								}
							});

				} catch (IOException e) {
					// A bad data source frees the player so that a later tap can try again.
					mediaPlayer.release();
					mediaPlayer = null;
					arBottom.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}

			}
		} else if (mediaPlayer == null) {
			arBottom.setVisibility(View.VISIBLE);
		} else {
			if (!isPlayMusic && mediaPlayer != null && isPrepared) {
				arMusicView.setImageResource(R.drawable.ar_scan_audio_on);
				mediaPlayer.start();
				isPlayMusic = true;
			} else if (isPlayMusic && mediaPlayer != null) {
				arMusicView.setImageResource(R.drawable.ar_scan_audio_off);
				mediaPlayer.pause();
				isPlayMusic = false;
			}
		}
	}

	private void getGift() {
		if (shareData != null) {
			final String actionUrl = shareData.giftUrl;
			// In this mode the scan screen is restarted with the current extras and no transition,
			// the action URL opens on top of it, and this activity finishes.
			if (NormalArRender.isIsLoadAndy()) {
				Intent intent = new Intent(activity, RealHuoYanActivity.class);
				Intent startedIntent = activity.getIntent();
				
				if (startedIntent.getExtras()!= null) {
					intent.putExtras(startedIntent.getExtras());
				}
				activity.startActivity(intent);
				
				activity.overridePendingTransition(0, 0);
				NavUtil.startWithUrl(activity, actionUrl);
				activity.finish();
			}else {
				NavUtil.startWithUrl(activity, actionUrl);
			}


		}

	}

	private void share() {

		if (shareData != null) {
			// Content is filled from the share title, while shareContent goes to the description.
			shareSdk.title(shareData.shareTitle)
					.image(shareData.sharePic)
					.content(shareData.shareTitle)
					.url(shareData.shareUrl)
					.description(shareData.shareContent);
			shareView.showBottomMenu();
		}
	}

	/**
	 * Call this when the screen closes, since a MediaPlayer holds native media resources until it
	 * is released.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isPrepared = false;
		}
	}

}
