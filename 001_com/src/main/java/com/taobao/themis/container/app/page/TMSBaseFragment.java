package com.taobao.themis.container.app.page;

import androidx.fragment.app.Fragment;

import com.taobao.themis.kernel.page.ITMSPage;

/** A page of the Themis container shown as a fragment. */
public class TMSBaseFragment extends Fragment {
    private boolean pauseFragment = true;
    private ITMSPage page;
    /** Whether an add of this fragment is already scheduled (by its fragment manager). */
    public boolean alreadyScheduleAdded;

    /** Whether the page pauses when its fragment pauses. */
    public void setPauseFragmentValue(boolean pause) {
        pauseFragment = pause;
    }

    public void setPage(ITMSPage page) {
        this.page = page;
    }

    public ITMSPage getPage() {
        return page;
    }
}
