/*
 * Drives a paged music list: it builds the adapter and list view, loads pages through the
 * subclass's loadData, and turns each row tap into a chain of select, fetch URL, download and
 * play. One selection at a time is tracked by mSelectPosition and mSelectMusic. Asynchronous URL
 * and download callbacks compare their MusicInfo with mSelectMusic by identity, so results for a
 * row the user has since left are dropped. Resolved play URLs are cached by musicId. Like and
 * unlike requests go through MusicModel and report back through LikeRequestListener, which
 * notifies an optional outside listener and sets mIsLikeChanged for the result intent.
 */
package com.taobao.taopai.business.music.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicDownloadHelper;
import com.taobao.taopai.business.music.OnLikeClickListener;
import com.taobao.taopai.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music.model.ITPMusicLikeListListener;
import com.taobao.taopai.business.music.model.ITPMusicListListener;
import com.taobao.taopai.business.music.model.MusicModel;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music.request.like.MusicLikeModel;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.tab.IMusicLikeListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AbstractMusicListPresenter extends BasePresenter implements ITPMusicListListener,
    ITPMusicLikeListListener, MusicDownloadHelper.IMusicDownloadCallback,
    ExposureDetectRecyclerView.OnItemExposureListener, IMusicLikeListener {

    public static final int PAGE_SIZE = 20;
    /**
     * One-based number of the last page asked for; onScrollToBottom raises it before loading, and
     * onFail lowers it again when that request fails.
     */
    protected int mCurrentPage = 1;

    /**
     * Stays -1 until the first non-empty page arrives, so onScrollToBottom loads nothing before
     * then, because 1 < -1 is false.
     */
    protected int mTotalPage = -1;
    protected final OnLikeClickListener mLikeClickListener;
    protected final OnMusicSelectListener mOnMusicSelectListener;

    protected TaopaiParams mParams;

    protected MusicModel mModel;
    protected MusicListAdapter mMusicAdapter;
    protected IMusicListView mMusicListView;
    private MusicInfo mSelectMusic;
    /**
     * Maps musicId to play URL. It is filled only with non-empty URLs, so a later tap on the same
     * song skips the URL request and downloads at once.
     */
    private final HashMap<String, String> mMusicUrlMap = new HashMap<>();
    private IMusicLikeListener mMusicLikeListener;
    /**
     * Sent back in the result intent and through isLikeChanged, so the caller can tell that like
     * states changed while the list was open.
     */
    private boolean mIsLikeChanged = false;
    /**
     * -1 means no row is selected; the selection helpers check it together with mSelectMusic
     * before acting.
     */
    private int mSelectPosition = -1;
    private MusicDownloadHelper mDownloadHelper;

    /**
     * The listeners are created before initView because the adapter built there captures them.
     * initData runs afterwards, so mModel and mParams are still null while initView runs.
     */
    public AbstractMusicListPresenter(Context context, TaopaiParams params) {
        super(context);
        mOnMusicSelectListener = new OnMusicSelectListener() {
            @Override
            public void itemClicked(int position, MusicInfo musicInfo) {
                onItemClicked(position, musicInfo);
            }

            @Override
            public void musicSelected(int position, MusicInfo musicInfo) {
                onMusicSelected(musicInfo);
            }
        };
        mLikeClickListener = (int position, MusicInfo musicInfo) -> onItemLikeClicked(position, musicInfo);

        initView();
        initData(params);
    }

    /**
     * The row index comes in as an argument, so the right row is redrawn even though
     * mSelectPosition is cleared first; state 0 brings back the play icon without progress.
     */
    private void cancelSelectCurrent(int position, MusicInfo musicInfo) {
        mSelectPosition = -1;
        mSelectMusic = null;
        musicInfo.selected = false;
        musicInfo.state = 0;
        mMusicAdapter.notifyItemChanged(position);
    }

    private void downLoadMp3File() {
        mDownloadHelper.download(mSelectMusic);
    }

    /**
     * A cache hit sets the URL and downloads straight away. Otherwise the URL is requested, and
     * the reply is acted on only if the same MusicInfo object is still selected when it arrives.
     */
    private void getMusicUrl() {
        if (mSelectMusic == null) {
            return;
        }
        if (!mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            // Captured so the callbacks can tell whether the selection changed while the request
            // was in flight.
            final MusicInfo requestMusic = mSelectMusic;
            IMusicUrlListener listener = new IMusicUrlListener() {

                @Override
                public void onSuccess(MusicItemBean itemBean) {
                    if (requestMusic == mSelectMusic) {
                        onMusicUrlResponse(itemBean.listenUrl);
                    }
                }

                @Override
                public void onFail(String error, String detail) {
                    // The error toast shows even when the selection has moved on; only the row
                    // reset depends on that request still being current.
                    onRequestFailure();
                    if (requestMusic == mSelectMusic) {
                        cancelSelectCurrent(mSelectPosition, mSelectMusic);
                    }
                }
            };

            mModel.loadMusicUrl(mSelectMusic, listener);
        } else {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
        }
    }

    private void initData(TaopaiParams params) {
        this.mParams = params;
        mModel = new MusicModel();
        mDownloadHelper = new MusicDownloadHelper(this);
    }

    /**
     * Tapping the selected row deselects it, and tapping another row moves the selection there; in
     * both cases any playing audio is stopped first.
     */
    private void onItemClicked(int position, MusicInfo musicInfo) {
        stopPlayer();
        if (mSelectPosition == position) {
            cancelSelectCurrent(position, musicInfo);
        } else {
            updateSelectMusic(position, musicInfo);
        }
        MusicStat.onMusicItemClicked(getUtPageName(), musicInfo, getStatExtra(), mParams);
    }

    /**
     * Sends unlike when the row is already liked, and like otherwise. The stat reads hasLike
     * before the reply, so it records "1" for a like request and "0" for an unlike.
     */
    private void onItemLikeClicked(int position, MusicInfo musicInfo) {
        LikeRequestListener requestListener = new LikeRequestListener(musicInfo, position);
        if (musicInfo.hasLike) {
            mModel.unLikeMusic(musicInfo, requestListener);
        } else {
            mModel.likeMusic(musicInfo, requestListener);
        }
        MusicStat.musicFavorClicked(getUtPageName(), musicInfo.musicId, "recommend",
            musicInfo.hasLike ? "0" : "1", mParams, getStatExtra());
    }

    /**
     * Ends the hosting screen with RESULT_OK. mContext must be an Activity here, or the cast
     * throws ClassCastException.
     */
    private void onMusicSelected(MusicInfo musicInfo) {
        Intent result = MusicResultHelper.getSelectMusicIntent(musicInfo, getMusicCategoryName(), mIsLikeChanged);
        ((Activity)mContext).setResult(Activity.RESULT_OK, result);
        ((Activity)mContext).finish();
        MusicStat.specificMusicSelected(getUtPageName(), musicInfo, getStatExtra(), mParams);
    }

    /**
     * Late replies are ignored once the selection is cleared. An empty URL or musicId shows the
     * error toast and deselects instead of caching.
     */
    private void onMusicUrlResponse(String url) {
        if (mSelectMusic != null && mSelectPosition != -1) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mSelectMusic.musicId)) {
                mSelectMusic.url = url;
                mMusicUrlMap.put(mSelectMusic.musicId, url);
                downLoadMp3File();
            } else {
                Toast.makeText(mContext, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
                cancelSelectCurrent(mSelectPosition, mSelectMusic);
            }
        }
    }

    private void onRequestFailure() {
        Toast.makeText(mContext, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs when the list leaves scope. Only a selected row is cleared and redrawn; stopping
     * playback is left to stopPlayer.
     */
    private void resetPlayState() {
        if (mSelectMusic != null && mSelectPosition != -1) {
            if (mSelectMusic.selected) {
                mSelectMusic.selected = false;
                mSelectMusic.state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
                mSelectPosition = -1;
                mSelectMusic = null;
            }
        }
    }

    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    /**
     * The old row's flags are cleared before the new row is taken. If filePath names a file that
     * exists, the row goes straight to state 2 and plays. Otherwise it enters state 1, and the URL
     * lookup leads to a download whose callback starts playback.
     */
    private void updateSelectMusic(int position, MusicInfo musicInfo) {
        if (mSelectPosition != -1 && mMusicAdapter.getItem(mSelectPosition) != null) {
            mMusicAdapter.getItem(mSelectPosition).selected = false;
            mMusicAdapter.getItem(mSelectPosition).state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
        }
        musicInfo.selected = true;
        mSelectPosition = position;
        mSelectMusic = musicInfo;
        //判断文件是否存在
        if (!TextUtils.isEmpty(mSelectMusic.filePath) && new File(mSelectMusic.filePath).exists()) {
            // 已下载
            musicInfo.state = 2;
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, position);
        } else {
            // 下载中
            musicInfo.state = 1;
            getMusicUrl();
        }
        mMusicAdapter.notifyItemChanged(position);
    }

    protected void appendData(List<MusicInfo> musicInfoList) {
        mMusicAdapter.addDataList(musicInfoList);
    }

    public void checkExposure() {
        mMusicListView.checkExposure();
    }

    protected Map<String, String> getStatExtra() {
        return Collections.emptyMap();
    }

    @Override
    public View getView() {
        return (View)mMusicListView;
    }

    protected IMusicListView initView() {
        mMusicAdapter = new MusicListAdapter(mOnMusicSelectListener, mLikeClickListener);
        mMusicListView = new MusicListView(mContext, mMusicAdapter, this);
        mMusicListView.setErrorRetryListener(() -> {
            mMusicListView.showLoading();
            loadData();
        });

        mMusicListView.setScrollToBottomListener(this::onScrollToBottom);
        return mMusicListView;
    }

    public boolean isLikeChanged() {
        return mIsLikeChanged;
    }

    @Override
    public void onDownloadFail(MusicInfo musicInfo) {
        // Only a failure for the current selection is shown; failures for downloads of rows
        // already left are ignored.
        if (musicInfo == mSelectMusic) {
            Toast.makeText(mContext, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
            cancelSelectCurrent(mSelectPosition, mSelectMusic);
        }
    }

    @Override
    public void onDownloadSuccess(MusicInfo musicInfo) {
        if (mSelectMusic != null && mSelectPosition != -1) {
            if (musicInfo == mSelectMusic) {
                mSelectMusic.state = 2;
                mSelectMusic.filePath = musicInfo.filePath;
                // The redraw runs 200 ms later and reads mSelectPosition at that moment, not at
                // the time the download finished.
                UIPoster.postDelayed(() -> mMusicAdapter.notifyItemChanged(mSelectPosition), 200L);
                //开始播放
                MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
            }
        }
    }

    /**
     * Undoes the page increment made by onScrollToBottom. For example, a failed page 3 leaves
     * mCurrentPage at 2, so the next scroll asks for page 3 again. The full error view appears
     * only when no rows are shown yet.
     */
    @Override
    public void onFail(String errorMsg) {
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        if (mMusicAdapter.getItemCount() == 0) {
            mMusicListView.showError();
        } else {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.taopai_music_error_retry));
        }
    }

    @Override
    public void onItemVisible(RecyclerView rv, int position) {
        // Exposure positions outside the adapter's data are ignored.
        if (position >= 0 && position < mMusicAdapter.getItemCount()) {
            MusicInfo musicInfo = mMusicAdapter.getItem(position);
            MusicStat.musicScrollExposure(getUtPageName(), musicInfo, getStatExtra(), mParams);
        }
    }

    @Override
    public void onMusicLikeChanged(String musicId, boolean hasLike) {
        // A linear scan that updates only the first row with a matching musicId, then returns.
        for (int i = 0; i < mMusicAdapter.getItemCount(); i++) {
            MusicInfo musicInfo = mMusicAdapter.getItem(i);
            if (TextUtils.equals(musicInfo.musicId, musicId)) {
                musicInfo.hasLike = hasLike;
                mMusicAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Skips while a list request is running, so repeated bottom events load each page only once.
     */
    public void onScrollToBottom() {
        if (mModel.isListRequesting()) {
            return;
        }

        if (mCurrentPage < mTotalPage) {
            mCurrentPage++;
            loadData();
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages append. The page numbers are taken from the
     * response, not from the locally raised counter.
     */
    @Override
    public void onSuccess(int currentPage, int totalPage, List<MusicInfo> musicInfoList) {
        // An empty or null result leaves the page counters unchanged. An empty later page keeps
        // the rows already shown.
        if (musicInfoList == null || musicInfoList.isEmpty()) {
            if (mCurrentPage == 1 || mMusicAdapter.getItemCount() == 0) {
                mMusicListView.showEmpty();
            }
        } else {
            mMusicListView.showContent();
            mCurrentPage = currentPage;
            mTotalPage = totalPage;
            if (mCurrentPage == 1) {
                mMusicAdapter.setDataList(musicInfoList);
            } else {
                appendData(musicInfoList);
            }
        }
    }

    @Override
    public void performCreate() {
        super.performCreate();
        mMusicListView.showLoading();
        loadData();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        //释放播放器资源
        MusicPlayManager.getInstance().release();
        mDownloadHelper.onDestroy();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mMusicListView.checkExposure();
    }

    @Override
    public void performExitScope() {
        // Exposure checks stop and the selection is cleared before playback stops, so no row still
        // shows as playing when the list comes back into scope.
        super.performExitScope();
        mMusicListView.cancelCheckExposure();
        resetPlayState();
        stopPlayer();
    }

    /**
     * Empties the rows but leaves mCurrentPage and mTotalPage as they are.
     */
    public void reset() {
        mMusicAdapter.setDataList(Collections.emptyList());
    }

    public void setMusicLikeListener(IMusicLikeListener musicLikeListener) {
        mMusicLikeListener = musicLikeListener;
    }

    /**
     * Category name put into the result intent; subclasses may override it.
     */
    protected String getMusicCategoryName() {
        return "no_category";
    }

    protected abstract String getUtPageName();

    protected abstract void loadData();

    /**
     * Called by LikeRequestListener after the server accepts a like change. The hasLike value it
     * leaves behind is what the outside listener receives.
     */
    protected abstract void onLikeClick(int position, MusicInfo musicInfo);

    /**
     * One instance per like tap, holding the MusicInfo and position captured at the moment of the
     * tap.
     */
    private class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private final MusicInfo musicInfo;
        private final int position;

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }

        @Override
        public void onSuccess(MusicLikeModel musicLikeModel) {
            if (musicLikeModel.result) {
                onLikeClick(position, musicInfo);
                if (mMusicLikeListener != null) {
                    mMusicLikeListener.onMusicLikeChanged(musicInfo.musicId, musicInfo.hasLike);
                }
            } else {
                onRequestFailure();
            }
            // Set on every reply that reaches onSuccess, whatever its result flag.
            mIsLikeChanged = true;
        }
    }
}
