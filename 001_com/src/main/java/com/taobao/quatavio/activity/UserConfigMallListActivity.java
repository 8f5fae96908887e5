/*
 * Lets the user choose the malls they visit often from a list of open malls shown two per row,
 * then saves the choice and returns whether it changed. onCreate reads the city extras, makes a
 * local image directory, builds the top bar and two-column adapter, and starts a query bound to
 * the shared handler. When the query reply arrives, the handler stores the server's selection in
 * userMalls, copies it into tempUserMalls as the editable working set, sorts openMalls and
 * redraws. Taps toggle a mall id in tempUserMalls and restyle that cell in place. The save button
 * sends tempUserMalls, and the handler compares it with userMalls to build the activity result.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryUserConfigMallsResponseData;
import com.taobao.quatavio.business.QueryUserConfigMallListBusiness;
import com.taobao.quatavio.business.SaveUserConfigMallListBusiness;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class UserConfigMallListActivity extends ScrollActivity {

    /**
     * Intent extra keys read in onCreate; the city values they carry only feed the analytics
     * properties logged when a changed selection is saved.
     */
    public static final String KEY_CITY_NAME = "key_city_name";
    public static final String KEY_CITY_Id = "key_city_id";
    /**
     * Boolean extra in the result intent: true when the saved selection differs from the loaded
     * one, false otherwise.
     */
    public static final String CONFIG_HAS_CHAGEND = "config_has_changed";
    /**
     * The same result code is used whether or not the selection changed, so callers must read the
     * extra to tell the cases apart.
     */
    public static final int RESULT_CODE = 20;

    private View headerView;
    private BaseTopBarBusiness tBarBusiness;
    private TextView tvSave;
    private QueryUserConfigMallListBusiness mQueryMallListBusiness;
    private List<MallListInfo.MallItemInfo> openMalls;
    private ListViewAdapter<MallListInfo.MallItemInfo> adatper;
    private ListView gridView;
    private Context mAct;
    /**
     * userMalls is the selection as loaded from the server; tempUserMalls is the editable copy,
     * holding mall ids as strings. tempUserMalls stays null until the query returns a non-empty
     * list or the first tap creates it.
     */
    private List<String> userMalls, tempUserMalls;
    private SaveUserConfigMallListBusiness mSaveUserConfigMallsBusiness;
    private String cityName, cityId;
    private View moreMallTips;
    /**
     * One listener serves every cell half; it finds its mall through the tag set on that half in
     * initListCell.
     */
    private MallsItemClick mMallsItemClickListener = new MallsItemClick();

    /**
     * Both business objects are given this handler. Every message, whatever its what code, first
     * dismisses the progress dialog, including the failure case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();

            switch (msg.what) {
                case 70012:
                    // This branch expects msg.obj to be the query response and replaces both lists
                    // with the server's.
                    MtopTaobaoTaojieQryUserConfigMallsResponseData tmpRData = (MtopTaobaoTaojieQryUserConfigMallsResponseData) msg.obj;
                    userMalls = tmpRData.data.userMallList;
                    openMalls = tmpRData.data.openMallList;
                    // Sorted before updateViews so the rows come out in the order set by
                    // mMallSortable.
                    if (openMalls != null && openMalls.size() > 0) {
                        Collections.sort(openMalls, mMallSortable);
                    }
                    // The working set is a copy, so taps never alter userMalls and the later
                    // equals check can detect edits. An empty or null server list leaves
                    // tempUserMalls as it was.
                    if (userMalls != null && userMalls.size() > 0) {
                        tempUserMalls = new ArrayList<>(userMalls);
                    }
                    updateViews();

                    break;
                case 80096:
                    // List.equals compares order as well as contents: deselecting and then
                    // reselecting mall 3 in [3, 5] gives [5, 3], which counts as changed.
                    if (!tempUserMalls.equals(userMalls)) {
                        if (tempUserMalls != null && tempUserMalls.size() > 0) {
                            Properties p = new Properties();
                            StringBuilder sb = new StringBuilder();
                            // Joins the ids with a dash for the analytics event, e.g. ids 12 and
                            // 40 become 12-40.
                            for (int i = 0; i < tempUserMalls.size(); i++) {
                                sb.append(tempUserMalls.get(i));
                                if (i != tempUserMalls.size() - 1) {
                                    sb.append("-");
                                }
                            }
                            p.put("mallIds", sb.toString());
                            // Prefixing with an empty string turns a missing extra into the text
                            // null, since Properties rejects null values.
                            p.put("cityName", "" + cityName);
                            p.put("cityId", "" + cityId);
                            TBSUtil.ctrlClicked(UserConfigMallListActivity.this, "MallsAdded", p);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(CONFIG_HAS_CHAGEND, true);
                        setResult(RESULT_CODE, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(CONFIG_HAS_CHAGEND, false);
                        setResult(RESULT_CODE, intent);
                    }
                    // finish runs after setResult in both branches, so the caller receives the
                    // change flag.
                    finish();
                    break;
                case 80097:
                    // The screen stays open with the edited selection intact, so the user can
                    // press save again.
                    ViewUtil.showToast(getString(R.string.save_userconfig_malls_failed));
                    break;

            }
        }
    };

    /**
     * Caches the view lookups for one row, which holds two malls in its left and right halves.
     */
    public static class Holder {
        MJUrlImageView leftMainPic, rightMainPic;
        TextView leftNameView, rightNameView;
        View left, right;
        View leftCenterBg, rightCenterBg;
        ImageView leftCenterImg, rightCenterImg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userconfig_malllist);

        Intent it = getIntent();
        if (it != null) {
            Bundle bd = it.getExtras();
            if (bd != null) {
                cityId = bd.getString(KEY_CITY_Id);
                cityName = bd.getString(KEY_CITY_NAME);

            }
        }

        mkdirBlurImageFile();

        // initViews must run before initData: the query reply calls updateViews, which uses the
        // adapter and top bar created there.
        initViews();

        initData();
    }

    @Override
    public void onDestroy() {
        // Destroys the request objects and drops messages already queued on the handler, so none
        // is handled after the activity is destroyed.
        if (mQueryMallListBusiness != null) {
            mQueryMallListBusiness.destroy();
            mQueryMallListBusiness = null;
        }
        if (mSaveUserConfigMallsBusiness != null) {
            mSaveUserConfigMallsBusiness.destroy();
            mSaveUserConfigMallsBusiness = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void mkdirBlurImageFile() {
        // Uses external storage when mounted, otherwise the app files dir. Both paths end in
        // "/quatavio/".
        String path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                (Environment.getExternalStorageDirectory().getPath() + "/quatavio/") : (getFilesDir().getPath() + "/quatavio/");
        try {
            File mainPath = new File(path);
            if (!mainPath.exists()) {
                mainPath.mkdirs();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refills the adapter from openMalls and sets the title count from tempUserMalls, using 0 when
     * it is null or empty.
     */
    private void updateViews() {
        adatper.clear();
        if (openMalls != null && openMalls.size() > 0) {
            adatper.addAll(openMalls);
        }
        adatper.notifyDataSetChanged();
        gridView.smoothScrollBy(2, 50);
        tBarBusiness.setTitle(getString(R.string.userconfig_malls_title, tempUserMalls != null && tempUserMalls.size() > 0 ? String.valueOf(tempUserMalls.size()) : "0"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_save) {
            doSave();
        }
    }

    /**
     * Sends the working set as a bracketed comma list, e.g. ids 12 and 40 become [12,40]. An empty
     * or null selection is refused with a toast, and nothing is sent.
     */
    private void doSave() {
        if (tempUserMalls == null || tempUserMalls.size() == 0) {
            ViewUtil.showToast(getResources().getString(R.string.userconfig_malls_empty));
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < tempUserMalls.size(); i++) {
                sb.append(tempUserMalls.get(i));
                if (i != tempUserMalls.size() - 1) {
                    sb.append(",");
                }
            }

            sb.append("]");
            if (mSaveUserConfigMallsBusiness != null) {
                mSaveUserConfigMallsBusiness.destroy();
                mSaveUserConfigMallsBusiness = null;
            }
            // A new business object is made for each save and bound to the shared handler, whose
            // reply decides the activity result.
            mSaveUserConfigMallsBusiness = new SaveUserConfigMallListBusiness(handler, this);
            // This local shadows the cityId field: the value sent comes from PersonalModel's last
            // selected city, not from the intent extras.
            String cityId = PersonalModel.getInstance().getLastSelectCityName();
            mSaveUserConfigMallsBusiness.query(PersonalModel.getInstance().getCurrentUserId(), cityId, sb.toString());
        }

    }

    private void initData() {
        // The handler dismisses this dialog when any message arrives.
        showProgressDialog(getString(R.string.is_loding));
        if (mQueryMallListBusiness != null) {
            mQueryMallListBusiness.destroy();
            mQueryMallListBusiness = null;
        }
        mQueryMallListBusiness = new QueryUserConfigMallListBusiness(handler, this);

        String cityId = PersonalModel.getInstance().getLastSelectCityName();
        String lat = LocationUtils.getLat("0");
        String lng = LocationUtils.getLng("0");

        // If either coordinate is empty, both are cleared, so the query never gets only one of
        // them.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            lat = "";
            lng = "";
        }
        long userId = PersonalModel.getInstance().getCurrentUserId();
        // The argument order is city, user, longitude, then latitude.
        mQueryMallListBusiness.query(cityId, userId, lng, lat);
    }

    private void initViews() {
        mAct = this;

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the left button is turned on. It logs GoBack and finishes without setResult, so the
        // caller gets no change extra.
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(UserConfigMallListActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        // Placeholder title with a zero count, replaced by updateViews once the query reply
        // arrives.
        tBarBusiness.setTitle("选择常逛的商场(0)");

        headerView = View.inflate(UserConfigMallListActivity.this, R.layout.userconfig_malllist_header, null);
        tvSave = (TextView) findViewById(R.id.btn_save);
        tvSave.setOnClickListener(this);
        moreMallTips = View.inflate(UserConfigMallListActivity.this, R.layout.malllist_footer, null);

        gridView = (ListView) findViewById(R.id.gridview);

        adatper = new ListViewAdapter<MallListInfo.MallItemInfo>() {
            // two malls per row
            @Override
            public int getCount() {
                // Rounds up so an odd mall count still gets its own row: 5 malls give (5 + 1) / 2
                // = 3 rows, and the last row has only a left mall.
                return (super.getCount() + 1) / 2;
            }

            @Override
            public View initListCell(final int position, View view, ViewGroup parent) {
                final Holder holder;
                if (view == null) {
                    holder = new Holder();
                    view = View.inflate(mAct, R.layout.userconfig_mall_items, null);
                    ViewGroup left = (ViewGroup) view.findViewById(R.id.left_item);
                    ViewGroup right = (ViewGroup) view.findViewById(R.id.right_item);
                    holder.left = left;
                    holder.right = right;

                    holder.leftMainPic = (MJUrlImageView) left.findViewById(R.id.mainpic);
                    holder.leftNameView = (TextView) left.findViewById(R.id.name);
                    holder.leftCenterBg = left.findViewById(R.id.center_bg);
                    holder.leftCenterImg = (ImageView) left.findViewById(R.id.plus_img);

                    holder.rightMainPic = (MJUrlImageView) right.findViewById(R.id.mainpic);
                    holder.rightNameView = (TextView) right.findViewById(R.id.name);
                    holder.rightCenterBg = right.findViewById(R.id.center_bg);
                    holder.rightCenterImg = (ImageView) right.findViewById(R.id.plus_img);

                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                // Row p shows the malls at indexes 2p and 2p + 1, e.g. row 2 shows malls 4 and 5.
                int index = position * 2;

                final MallListInfo.MallItemInfo leftInfo = getItem(index);
                holder.left.setTag(leftInfo);
                holder.left.setOnClickListener(mMallsItemClickListener);
                // A selected mall shows its plain image and the check icon. Any other mall gets a
                // blurred image, posted to the view so it loads after this call returns, and the
                // plus icon. Both branches set every field because recycled rows keep the previous
                // mall's state.
                if (tempUserMalls != null && tempUserMalls.size() > 0 && tempUserMalls.contains(String.valueOf(leftInfo.id))) {
                    if (!TextUtils.isEmpty(leftInfo.subPicUrl)) {
                        holder.leftMainPic.setImageUrl(leftInfo.subPicUrl);
                    } else {
                        holder.leftMainPic.needHolder();
                    }

                    holder.leftCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall_added);
                    holder.leftCenterImg.setImageResource(R.drawable.ic_right);
                } else {
                    if (!TextUtils.isEmpty(leftInfo.subPicUrl)) {
                        holder.leftMainPic.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.leftMainPic.setImageUrlAndBlur(leftInfo.subPicUrl);
                            }
                        });
                    } else {
                        holder.leftMainPic.needHolder();
                    }

                    holder.leftCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall);
                    holder.leftCenterImg.setImageResource(R.drawable.plus_white);
                }
                // name must be non-null here, since trim is called on it.
                holder.leftNameView.setText(leftInfo.name.trim());

                // super.getCount() is the mall count, not the row count. When that count is odd,
                // the right half of the last row is made INVISIBLE, which keeps its layout space.
                if (index + 1 < super.getCount()) {
                    final MallListInfo.MallItemInfo rightPostInfo = getItem(index + 1);
                    holder.right.setTag(rightPostInfo);
                    holder.right.setOnClickListener(mMallsItemClickListener);
                    if (tempUserMalls != null && tempUserMalls.size() > 0 && tempUserMalls.contains(String.valueOf(rightPostInfo.id))) {
                        if (!TextUtils.isEmpty(rightPostInfo.subPicUrl)) {
                            holder.rightMainPic.setImageUrl(rightPostInfo.subPicUrl);
                        } else {
                            holder.rightMainPic.needHolder();
                        }

                        holder.rightCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall_added);
                        holder.rightCenterImg.setImageResource(R.drawable.ic_right);
                    } else {
                        if (!TextUtils.isEmpty(rightPostInfo.subPicUrl)) {
                            holder.rightMainPic.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.rightMainPic.setImageUrlAndBlur(rightPostInfo.subPicUrl);
                                }
                            });
                        } else {
                            holder.rightMainPic.needHolder();
                        }

                        holder.rightCenterBg.setBackgroundResource(R.drawable.shape_cycle_userconfig_mall);
                        holder.rightCenterImg.setImageResource(R.drawable.plus_white);
                    }
                    holder.rightNameView.setText(rightPostInfo.name.trim());
                    holder.right.setVisibility(View.VISIBLE);
                } else {
                    holder.right.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };

        gridView.addHeaderView(headerView);
        gridView.addFooterView(moreMallTips);
        gridView.setAdapter(adatper);
    }

    /**
     * Toggles the tapped mall in tempUserMalls and updates the title count. It then restyles just
     * the tapped half instead of rebuilding the list.
     */
    class MallsItemClick implements View.OnClickListener {

        @Override
        public void onClick(final View itemView) {
            final MallListInfo.MallItemInfo mallItemInfo = (MallListInfo.MallItemInfo) itemView.getTag();

            if (tempUserMalls != null) {
                if (tempUserMalls.contains(String.valueOf(mallItemInfo.id))) {
                    // The last selected mall cannot be removed: with one left, a toast shows and
                    // nothing changes.
                    if (tempUserMalls.size() <= 1) {
                        ViewUtil.showToast(getResources().getString(R.string.userconfig_malls_empty));
                        return;
                    }

                    // Passing a String selects remove(Object), so the matching id is removed
                    // rather than an index.
                    tempUserMalls.remove(String.valueOf(mallItemInfo.id));

                } else {
                    tempUserMalls.add(String.valueOf(mallItemInfo.id));

                }
                tBarBusiness.setTitle(getString(R.string.userconfig_malls_title, String.valueOf(tempUserMalls.size())));
            } else {
                // A tap made before any selection exists creates the working set.
                tempUserMalls = new ArrayList<String>();
                tempUserMalls.add(String.valueOf(mallItemInfo.id));
                tBarBusiness.setTitle(getString(R.string.userconfig_malls_title, String.valueOf(tempUserMalls.size())));
            }

            // Applies the same styling rules as initListCell to the tapped view, so the change
            // shows without a data refresh.
            if (tempUserMalls != null && tempUserMalls.size() > 0 && tempUserMalls.contains(String.valueOf(mallItemInfo.id))) {
                if (!TextUtils.isEmpty(mallItemInfo.subPicUrl)) {
                    ((MJUrlImageView) itemView.findViewById(R.id.mainpic)).setImageUrl(mallItemInfo.subPicUrl);
                } else {
                    ((MJUrlImageView) itemView.findViewById(R.id.mainpic)).needHolder();
                }

                itemView.findViewById(R.id.center_bg).setBackgroundResource(R.drawable.shape_cycle_userconfig_mall_added);
                ((ImageView) itemView.findViewById(R.id.plus_img)).setImageResource(R.drawable.ic_right);
            } else {
                if (!TextUtils.isEmpty(mallItemInfo.subPicUrl)) {
                    ((MJUrlImageView) itemView.findViewById(R.id.mainpic)).post(new Runnable() {
                        @Override
                        public void run() {
                            ((MJUrlImageView) itemView.findViewById(R.id.mainpic)).setImageUrlAndBlur(mallItemInfo.subPicUrl);
                        }
                    });
                } else {
                    ((MJUrlImageView) itemView.findViewById(R.id.mainpic)).needHolder();
                }

                itemView.findViewById(R.id.center_bg).setBackgroundResource(R.drawable.shape_cycle_userconfig_mall);
                ((ImageView) itemView.findViewById(R.id.plus_img)).setImageResource(R.drawable.plus_white);
            }
        }
    }

    /**
     * Puts malls with a distance of -1.0 last, then open malls before closed ones, each group by
     * ascending distance. Example: A open at 2.0, B closed at 0.5, C open at 1.0 and D at -1.0
     * sort as C, A, B, D.
     */
    Comparator<MallListInfo.MallItemInfo> mMallSortable = new Comparator<MallListInfo.MallItemInfo>() {
        @Override
        public int compare(MallListInfo.MallItemInfo lhs, MallListInfo.MallItemInfo rhs) {
            if (lhs.getDistance() == -1.0 && rhs.getDistance() == -1.0) {
                return 0;
            }

            if (lhs.getDistance() == -1.0) {
                return 1;
            }

            if (rhs.getDistance() == -1.0) {
                return -1;
            }

            if (lhs.open && rhs.open) {
                return lhs.getDistance().compareTo(rhs.getDistance());
            }

            if (lhs.open && !rhs.open) {
                return -1;
            }

            if (!lhs.open && rhs.open) {
                return 1;
            }
            return lhs.getDistance().compareTo(rhs.getDistance());
        }
    };

}
