/*
 * Builds a sectioned city picker list. initData seeds a located-city section, shows a progress
 * dialog and starts QueryCityListAsyncTask with mHandler. On success the handler stores the result
 * and runs fillListContent, which appends a hot-city section and one section per pinyin initial.
 * mSectionList gives the section order and mCityListMap holds each section's cities under the same
 * key; every key added to the list is also put in the map, and getCount, getItemView,
 * getSectionView and getPosition rely on that. Cancelling the progress dialog reaches
 * onDialogCancel, which cancels the running task.
 */
package com.taobao.quatavio.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.business.GetSupportCitiesRequest;
import com.taobao.quatavio.business.QueryCityListAsyncTask;
import com.taobao.quatavio.business.datatype.SelectionCity;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseCitySectionAdapter extends BaseSectionAdapter implements UIHelper.onDialogCancelListener{

    /**
     * 下标和城市列表的关联map
     */
    protected Map<String, List<SelectionCity>> mCityListMap = new HashMap<String, List<SelectionCity>>();
    /** 下标（热门城市和字母）列表 */
    protected List<String> mSectionList = new ArrayList<String>();
    /** 异步获得城市列表的任务 */
    private QueryCityListAsyncTask mGetCityListTask;
    /** 城市列表 */
    private GetSupportCitiesRequest.CityListResult mCityList;
    private BaseActivity mContext;
    
    
    public BaseCitySectionAdapter(BaseActivity context) {
        super(context);
        this.mContext = context;
        // Registers this adapter so that cancelling the activity's progress dialog calls
        // onDialogCancel and stops the city request.
        this.mContext.setDialogCancelListener(this);
    }
    /**
     * Receives the final section keys once the full city list has been grouped; it is not called
     * when the result has no all-cities list.
     */
    protected OnDataLoadedListener mOnDataLoadedListener;
    
    /**
     * Built in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the adapter; the task reports its outcome here by message code.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Each handled code dismisses the dialog shown in initData, so the dialog closes on
            // success, on failure and with no network.
            switch (msg.what) {
                // 获取城市列表成功
                case 10107:
                    mContext.dismissProgressDialog();
                    mCityList = (GetSupportCitiesRequest.CityListResult) msg.obj;
                    fillListContent();
                    break;
                // 获取城市列表失败
                case 10108:
                    mContext.dismissProgressDialog();
                    ViewUtil.showToast(mContext.getString(R.string.get_city_list_failed));
                    break;
                // 无网络
                case 39313:
                    mContext.dismissProgressDialog();
                    ViewUtil.showToast(mContext.getString(R.string.no_net));
                    break;
                default:
                    // Unknown codes return false so the Handler falls back to its own
                    // handleMessage.
                    return false;
            }
            return true;
        }
    });
    
    /**
     * 将热门城市加到城市列表中去，并对城市进行分组，
     * 再填充到Adapter中。
     */
    private void fillListContent() {

        List<SelectionCity> allCities = mCityList.mAllCityList;
        List<SelectionCity> hotCities = mCityList.mHotCityList;
        // The hot-city section goes after the located-city section added in initData and ahead of
        // all letter sections.
        if (hotCities != null) {
            mCityListMap.put("热门城市", hotCities);
            mSectionList.add("热门城市");    
        }

        // 对城市的拼音进行下标分类
        String lastCharacer = null;
        List<SelectionCity> lastCityList = null;
        if (allCities != null) {
            for (SelectionCity city : allCities) {
                String pinyin = city.pinyin;
                if (pinyin != null) {
                    // Locale.CHINA is passed so upper-casing the initial does not depend on the
                    // device locale.
                    String firstCharacter = pinyin.substring(0, 1).toUpperCase(Locale.CHINA);
                    // A new section starts whenever the initial differs from the previous city's,
                    // so only adjacent cities are grouped. For pinyin beijing, baoding, chengdu
                    // this yields B with two cities, then C with one; cities with null pinyin are
                    // skipped.
                    if (!firstCharacter.equals(lastCharacer)) {
                        lastCityList = new ArrayList<SelectionCity>();
                        mCityListMap.put(firstCharacter, lastCityList);
                        mSectionList.add(firstCharacter);
                        lastCharacer = firstCharacter;
                    }
                    lastCityList.add(city);
                }
            }
            // The refresh and listener call happen only when an all-cities list came back; a
            // result with only hot cities adds its section but does not notify.
            notifyDataSetChanged();
            if (mOnDataLoadedListener != null) {
                mOnDataLoadedListener.onDataLoaded(mSectionList);
            }
        }
    }
    
    /**
     * Clears both collections first so repeated calls rebuild from scratch instead of appending to
     * the old sections.
     */
    public void initData() {

        mSectionList.clear();
        mCityListMap.clear();
        List<SelectionCity> locatedCity = new ArrayList<SelectionCity>();
        SelectionCity city = new SelectionCity();
        // Without a located city name the row carries a prompt text and no cityCode.
        if (TextUtils.isEmpty(GlobalVar.locatedCityName)) {
            city.name = "亲，请检查是否开启定位服务。";
        } else {
            city.cityCode = GlobalVar.locatedCityCode;
            city.name = GlobalVar.locatedCityName;
        }
        locatedCity.add(city);
        mCityListMap.put("定位城市", locatedCity);

        mSectionList.add("定位城市");

        mContext.showProgressDialog("");

        // Any earlier request still held is cancelled before a new one starts, so mGetCityListTask
        // refers only to the latest request.
        if (mGetCityListTask != null) {
            if (!mGetCityListTask.isCancelled()) {
                mGetCityListTask.cancel(true);
            }
            mGetCityListTask = null;
        }
        mGetCityListTask = new QueryCityListAsyncTask(mHandler, mContext);
        mGetCityListTask.execute();
    }
    @Override
    public int getCount(int section) {

        // Looks the key up by section index and relies on every section key having a map entry.
        String key = mSectionList.get(section);
        return mCityListMap.get(key).size();
    }

    @Override
    protected View getItemView(View convertView, int section, int position) {

        String key = mSectionList.get(section);
        SelectionCity city = (SelectionCity) mCityListMap.get(key).get(position);
        String cityName = city.name;

        ViewHold viewHold;
        // Only a fresh view is inflated and tagged with a holder. A recycled view reuses its
        // holder, and mItemObject is updated so the tag matches the city now shown.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                     R.layout.city_selection_item_view, null);
            TextView textView = (TextView) convertView.findViewById(R.id.city_selection_city_name);
            viewHold = new ViewHold(textView, city);
            textView.setText(cityName);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
            viewHold.mItemObject = city;
            viewHold.mTextView.setText(cityName);
        }

        return convertView;
    }

    @Override
    protected Object getItem(int section, int position) {

        return "";
    }

    @Override
    public int getSectionCount() {

        return mSectionList.size();
    }

    @Override
    public View getSectionView(View convertView, int section) {

        String item = mSectionList.get(section);

        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.city_selection_item_title_view, null);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(item);
            // The title TextView itself is the tag, so recycled header views are relabeled without
            // another findViewById.
            convertView.setTag(textView);
        } else {
            TextView textView = (TextView) convertView.getTag();
            textView.setText(item);
        }

        return convertView;
    }


    public void setOnDataLoadedListener(OnDataLoadedListener onDataLoadedListener) {

        mOnDataLoadedListener = onDataLoadedListener;
    }

    public interface OnDataLoadedListener {
        public void onDataLoaded(List<String> sectionList);
    }
    @Override
    public void onDialogCancel() {
    	 // Mirrors the cancellation in initData and leaves mGetCityListTask null, so a later
    	 // initData starts fresh.
    	 if (mGetCityListTask != null) {
             if (!mGetCityListTask.isCancelled()) {
                 mGetCityListTask.cancel(true);
             }
             mGetCityListTask = null;
         }
    }
    
    /**
     * ViewHold. 每个listview的item都设置一个对应的item数据。
     */
        public static class ViewHold {
            public TextView mTextView;
            /**
             * Holds the SelectionCity bound to the row, so anything holding the row view can read
             * the city from its tag.
             */
            public Object mItemObject;
            public ViewHold(TextView textView1, Object itemObject) {
                super();
                this.mItemObject = itemObject;
                this.mTextView = textView1;
            }
            
        }
        //根据section获取第一个item的位置
        public int getPosition(int section) {
            // Counts the rows before the given section's header: each earlier section adds one
            // header row plus its cities. With sections of 1, 3 and 2 cities, getPosition(2) is
            // (1+1)+(1+3) = 6. Section 0 and out-of-range indexes give 0.
            int position = 0;
            if(section > 0 && section < mSectionList.size()) {
                for(int i=0; i<section; ++i) {
                    position++;//标题所占的位置
                    String key = mSectionList.get(i);
                    position += mCityListMap.get(key).size();
                }
               
            }
            return position;
        }
    
}
