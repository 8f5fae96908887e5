/*
 * Shows a page made of frames: an optional tab header on top and a ViewPager below that pages
 * through one PageFragment per frame. onCreate restores the generated view ids and reads the page
 * model. onCreateView builds the header and the pager, and the inner FramesAdapter makes frame
 * fragments from the model's frames list. Visibility and web view calls go to the frame the pager
 * shows, found by matching child fragments' models against that list. updatePageModel swaps the
 * new frame models into the fragments already made.
 */
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A PHA page made of frames ("key_page_model" argument, a {@link PHAContainerModel.Page} with
 * frames): the page's tab header ({@link TabHeaderFragment}) above a pager of the frames, each a
 * {@link PageFragment}. The IPageFragment calls go to the frame shown.
 */
public class ViewPagerFragment extends Fragment implements IPageFragment {

    /**
     * Null when the arguments held no Page; frames() then reads as an empty list.
     */
    private PHAContainerModel.Page mPageModel;
    private int mPageIndex = -1;
    private ViewPager mViewPager;
    /**
     * The header and pager ids are generated once and saved in onSaveInstanceState, so a recreated
     * view gets the same ids and the child fragment manager can put restored fragments back into
     * them.
     */
    private int mHeaderId = View.NO_ID;
    private int mPagerId = View.NO_ID;
    private final List<OnPageAppearListener> mAppearListeners = new ArrayList<>();
    private final List<OnPageDisappearListener> mDisappearListeners = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mHeaderId = savedInstanceState.getInt("key_header_id", View.NO_ID);
            mPagerId = savedInstanceState.getInt("key_pager_id", View.NO_ID);
        }
        Bundle args = getArguments();
        if (args != null && args.getSerializable(PageFragment.KEY_PAGE_MODEL) instanceof PHAContainerModel.Page) {
            mPageModel = (PHAContainerModel.Page) args.getSerializable(PageFragment.KEY_PAGE_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The header is built only when the model has a tabHeader; with none, the pager fills the
        // whole fragment.
        if (mPageModel != null && mPageModel.tabHeader != null) {
            FrameLayout header = new FrameLayout(inflater.getContext());
            if (mHeaderId == View.NO_ID) {
                mHeaderId = View.generateViewId();
            }
            header.setId(mHeaderId);
            root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Bundle args = new Bundle();
            args.putSerializable("key_tab_header_model", mPageModel.tabHeader);
            // The header receives the page index held at this moment; a later setPageIndex does
            // not reach it.
            args.putInt("key_tab_header_page_index", mPageIndex);
            Fragment headerFragment = Fragment.instantiate(inflater.getContext(), TabHeaderFragment.class.getName(), args);
            // commitAllowingStateLoss lets this commit run even after the state was saved, without
            // throwing.
            getChildFragmentManager().beginTransaction()
                    .replace(header.getId(), headerFragment, TabHeaderFragment.TAG_FRAGMENT)
                    .commitAllowingStateLoss();
        }
        mViewPager = new ViewPager(inflater.getContext());
        // FragmentPagerAdapter names its fragments by the pager's id and position, so a stable id
        // lets restored frames be found again instead of being made twice.
        if (mPagerId == View.NO_ID) {
            mPagerId = View.generateViewId();
        }
        mViewPager.setId(mPagerId);
        mViewPager.setAdapter(new FramesAdapter());
        // A height of 0 with weight 1 gives the pager all the height left under the header.
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_header_id", mHeaderId);
        outState.putInt("key_pager_id", mPagerId);
    }

    private List<PHAContainerModel.Page> frames() {
        // A fresh empty list stands in for missing frames, so the count is 0 and every indexOf
        // gives -1.
        return mPageModel == null || mPageModel.frames == null ? new ArrayList<PHAContainerModel.Page>() : mPageModel.frames;
    }

    private class FramesAdapter extends FragmentPagerAdapter {
        FramesAdapter() {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the frame shown reaches resumed, so
            // only its PageFragment.onResume reports appearing.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putSerializable(PageFragment.KEY_PAGE_MODEL, frames().get(position));
            PageFragment fragment = (PageFragment) Fragment.instantiate(getContext(), PageFragment.class.getName(), args);
            // Every frame gets the page's index, not its own position, along with the listeners
            // registered so far; a listener added later reaches only frames made after it.
            fragment.setPageIndex(mPageIndex);
            for (OnPageAppearListener l : mAppearListeners) {
                fragment.registerPageAppearListener(l);
            }
            for (OnPageDisappearListener l : mDisappearListeners) {
                fragment.registerPageDisappearListener(l);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return frames().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return frames().get(position).title;
        }
    }

    /** The frame shown now, or null. */
    private IPageFragment currentFrame() {
        if (mViewPager == null) {
            return null;
        }
        // Example: with item 1 shown, the child PageFragment whose model sits at index 1 of
        // frames() by indexOf is returned; if no child matches, the result is null.
        int current = mViewPager.getCurrentItem();
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof PageFragment && frames().indexOf(((PageFragment) f).getPageModel()) == current) {
                return (IPageFragment) f;
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // Only children that are IPageFragment are told to release their web views; the fragments
        // stay in the manager.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof IPageFragment) {
                ((IPageFragment) f).destroy();
            }
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public IWebView getWebView() {
        // Null before the pager exists or when no frame matches; the same lookup drives the two
        // visibility calls below.
        IPageFragment frame = currentFrame();
        return frame == null ? null : frame.getWebView();
    }

    @Override
    public void registerPageAppearListener(OnPageAppearListener listener) {
        if (listener != null) {
            mAppearListeners.add(listener);
        }
    }

    @Override
    public void registerPageDisappearListener(OnPageDisappearListener listener) {
        if (listener != null) {
            mDisappearListeners.add(listener);
        }
    }

    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    @Override
    public void setWebViewInVisible() {
        IPageFragment frame = currentFrame();
        if (frame != null) {
            frame.setWebViewInVisible();
        }
    }

    @Override
    public void setWebViewVisible() {
        IPageFragment frame = currentFrame();
        if (frame != null) {
            frame.setWebViewVisible();
        }
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        // Taken before the model is replaced, so each existing frame fragment can be placed by its
        // old position.
        List<PHAContainerModel.Page> oldFrames = frames();
        mPageModel = page;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            List<PHAContainerModel.Page> newFrames = frames();
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof PageFragment) {
                    // Example: with old frames [A, B, C] and new frames [A2, B2], A's fragment
                    // gets A2 and B's gets B2, while C's keeps C because index 2 is not below size
                    // 2.
                    int i = oldFrames.indexOf(((PageFragment) f).getPageModel());
                    if (i >= 0 && i < newFrames.size()) {
                        ((PageFragment) f).updatePageModel(newFrames.get(i));
                    }
                }
            }
            // PagerAdapter's default getItemPosition keeps existing fragments in place, so this
            // call refreshes the count and the titles from the new frames.
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
