/*
 * Renders one music row and forwards its taps to the presenter's listeners. Each bind resets every
 * visible part from the MusicInfo: cover, tag icon, use button, texts, like icon and the play or
 * progress state. It then reattaches click handlers that close over the current position and item.
 * The use button appears only for a selected row with a filePath, and it hides through an
 * animation when a downloaded row is deselected.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.music.OnLikeClickListener;
import com.taobao.taopai.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.TimeUtils;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.material.request.musicreport.MusicReportHelper;

import java.util.List;

class MusicItemView extends FrameLayout {
    /**
     * Shown by getCoverUrl whenever the item's logo is empty.
     */
    private static final String DEFAULT_COVER = "https://img.cdn.example/music/default-cover.png";
    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;
    private View view;
    private ImageView musicPlay;
    private TextView musicName;
    private TextView musicAnchor;
    private RoundedImageView musicCover;
    private TextView musicDuration;
    private ImageView musicLike;
    private View viewSelect;
    private ImageView mTagIconIv;
    /**
     * Whether the bound item has any tag icons; hideUsingButton brings the tag icon back only when
     * this is true.
     */
    private boolean mHasTag;
    private ProgressBar musicProgress;
    private MusicItemViewAnimHelper mItemViewAnimHelper;

    public MusicItemView(@NonNull Context context, OnMusicSelectListener listener, OnLikeClickListener likeListener) {
        super(context);

        this.mSelectListener = listener;
        this.mLikeListener = likeListener;

        addView(context);
        initView();
    }

    /**
     * Inflated without a parent, so the layout params set here are the ones applied: full width,
     * 15dp side margins and a 16dp top margin.
     */
    private void addView(@NonNull Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.tp_new_music_info, null, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = ScreenUtils.dpToPx(getContext(), 15);
        lp.topMargin = ScreenUtils.dpToPx(getContext(), 16);
        addView(view, lp);
    }

    /**
     * Three cases. A downloaded, selected row shows the button in place of the tag. A downloaded
     * row that is not selected plays the hide animation and then restores the tag. A row that is
     * not downloaded hides the button at once.
     */
    private void checkShowUseButton(MusicInfo musicInfo) {
        // 下载后,使用此按钮
        if (!TextUtils.isEmpty(musicInfo.filePath)) {
            if (musicInfo.selected) {
                viewSelect.setVisibility(View.VISIBLE);
                mTagIconIv.setVisibility(View.GONE);
                mItemViewAnimHelper.showUsingBtnAnim();
            } else {
                mItemViewAnimHelper.hideUsingBtnAnim(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideUsingButton();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        } else {
            hideUsingButton();
        }
    }

    private String getCoverUrl(String coverUrl) {
        return TextUtils.isEmpty(coverUrl) ? DEFAULT_COVER : coverUrl;
    }

    /**
     * Returns the first non-empty URL, or an empty string when every entry is empty. The caller
     * has already checked that the list is non-null and non-empty.
     */
    private String getValidTagUrl(List<String> iconList) {
        //取用第一张有效的icon url
        for (String url : iconList) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    private void hideUsingButton() {
        mTagIconIv.setVisibility(mHasTag ? View.VISIBLE : View.GONE);
        viewSelect.setVisibility(View.GONE);
    }

    private void initView() {
        musicCover = view.findViewById(R.id.music_cover);
        musicPlay = view.findViewById(R.id.music_play);
        musicProgress = view.findViewById(R.id.music_progressbar);
        musicName = view.findViewById(R.id.music_name);
        musicAnchor = view.findViewById(R.id.music_anchor);
        musicDuration = view.findViewById(R.id.music_duration);
        musicLike = view.findViewById(R.id.music_like);
        viewSelect = view.findViewById(R.id.music_choose_btn);
        mTagIconIv = view.findViewById(R.id.music_icon);
        RoundedImageView musicCoverMask = view.findViewById(R.id.music_cover_mask);
        musicCover.setCornerRadius(ScreenUtils.dpToPx(getContext(), 8));
        musicCoverMask.setCornerRadius(ScreenUtils.dpToPx(getContext(), 8));
        // A 15dp corner radius on the use button's clickable rounded background.
        int radius = ScreenUtils.dpToPx(getContext(), 15f);
        int bgColor = getResources().getColor(R.color.taopai_orange_gradient_start);
        viewSelect.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(radius, bgColor));


        View editLayout = view.findViewById(R.id.music_edit_layout);
        View musicTextContainer = view.findViewById(R.id.music_text_container);
        mItemViewAnimHelper = new MusicItemViewAnimHelper(getContext(), editLayout, musicTextContainer);
    }

    /**
     * Handlers are replaced on every bind, so a recycled view reports the position and item it
     * shows now, not those from an earlier bind.
     */
    private void setListener(final int position, final MusicInfo musicInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectListener) {
                    mSelectListener.itemClicked(position, musicInfo);
                }
                // The listen report is sent on every row tap, even when no select listener is set.
                MusicReportHelper.reportListen(musicInfo);
            }
        });
        musicLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mLikeListener) {
                    mLikeListener.onLikeClick(position, musicInfo);
                }
            }
        });

        viewSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用音乐按钮，只有当filePath存在才能点击
                if (!TextUtils.isEmpty(musicInfo.filePath) && null != mSelectListener) {
                    mSelectListener.musicSelected(position, musicInfo);
                    MusicReportHelper.reportDownload(musicInfo);
                }
            }
        });
    }

    /**
     * States follow the comments below: 0 shows the play icon, 1 shows progress, 2 shows the pause
     * icon. Any other value leaves both views as the previous bind set them.
     */
    private void setPlayButtonState(MusicInfo musicInfo) {
        int musicPlayState = musicInfo.state;
        switch (musicPlayState) {
            case 0:
                // 等待试听
                musicProgress.setVisibility(GONE);
                musicPlay.setImageResource(R.drawable.taopai_music_select_play);
                musicPlay.setVisibility(VISIBLE);
                break;
            case 1:
                // 下载中
                musicProgress.setVisibility(VISIBLE);
                musicPlay.setVisibility(GONE);
                break;
            case 2:
                // 下载完成
                musicProgress.setVisibility(GONE);
                musicPlay.setImageResource(R.drawable.taopai_music_select_pause);
                musicPlay.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }


    private void showMusicInfo(MusicInfo musicInfo) {
        String musicName = !TextUtils.isEmpty(musicInfo.name) ? musicInfo.name : "";
        this.musicName.setText(musicName);
        String anchorName = !TextUtils.isEmpty(musicInfo.author) ? musicInfo.author : "";
        this.musicAnchor.setText(anchorName);
        // The duration is divided by 1000 before it is passed to formatTime.
        this.musicDuration.setText(TimeUtils.formatTime(musicInfo.duration / 1000L));
        this.musicLike.setImageResource(musicInfo.hasLike ? R.drawable.music_collect : R.drawable.music_cancel_collect);

    }

    // 设置音乐标签
    private void showTag(MusicInfo musicInfo) {
        // A null or empty iconList counts as having no tag.
        mHasTag = !(musicInfo.iconList == null || musicInfo.iconList.isEmpty());
        if (!mHasTag) {
            mTagIconIv.setVisibility(View.GONE);
        } else {
            mTagIconIv.setVisibility(View.VISIBLE);
            //展示第一张有效的icon
            ImageSupport.setImageUrl(mTagIconIv, getValidTagUrl(musicInfo.iconList));
        }
    }

    /**
     * The order matters: showTag sets mHasTag before checkShowUseButton can read it through
     * hideUsingButton, and setListener runs last so the handlers match the item just drawn.
     */
    void bindData(final int position, final MusicInfo musicInfo) {
        // 展示封面
        ImageSupport.setImageUrl(musicCover, getCoverUrl(musicInfo.logo));
        // 设置音乐标签
        showTag(musicInfo);
        //根据是否选中item判断是否显示"使用"按钮
        checkShowUseButton(musicInfo);
        // 展示音乐信息
        showMusicInfo(musicInfo);
        // 播放状态 下载状态
        setPlayButtonState(musicInfo);
        // 设置点击监听
        setListener(position, musicInfo);
    }
}
