/*
 * Builds the shared frame of one paged UGC item. The frame is a top container holding a
 * fixed-ratio content area with a watermark and an error tip, plus an optional bottom preview of
 * the next item. It tracks how long the item is viewed across select, pause, resume and leave,
 * then sends that time to a browse record and to analytics. It registers on EventBus so that H5
 * messages can refresh its model in place, and it may host an interactive overlay that receives
 * the appear, disappear, click and render calls. getCurrentData returns null in this class, so
 * every step that reads the current item does nothing unless that method is overridden.
 */
package com.taobao.quatavio.widget.ugc;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.UgcSecondaryActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.BrowseRecordBusiness;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.widget.NextItemPreviewView;
import com.taobao.quatavio.widget.utils.DataConvertUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import com.taobao.shoppingstreets.widget.ugc.UgcInteractiveView;

public class UgcBaseView extends LifecycleView implements View.OnLongClickListener, NextItemPreviewView.OnNextListener {
    /**
     * Sent with the next-item tap event; it stays -1 when the view is built through the
     * constructor that takes a disableNextPreview flag.
     */
    private long ugcId = -1;
    protected String mPageName="Page_Immerse";
    private Context mContext;
    private RelativeLayout rootView;
    private NextItemPreviewView bottomView;
    private FrameLayout topContainerView;
    private FrameLayout topContentContainerView;
    /**
     * Time of the last onResume; it is never reset, so the pause report is skipped only before the
     * first resume.
     */
    private long resumeTime =0;
    /**
     * Time of the last onSelected; zero means no visit is open, which makes onLeave skip
     * reporting.
     */
    private long beginTime =0;
    /**
     * Start of the current pause; zero while not paused.
     */
    private long pauseTime =0;
    /**
     * Total paused time within the current visit, subtracted from the reported duration.
     */
    private long reduceTime=0;
    ImageView maskBottomView;
    TextView errorTipsView;
    private UgcDataModel nextDataModel;
    private UgcDataModel ugcDataModel;

    @Override
    public boolean onLongClick(View v) {
        return performLongClickEvent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check lets a view that is detached and then attached again register
        // once more without registering twice, since the constructor has already registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stays null until addInteractive runs, so every use of it is guarded by a null check.
     */
    UgcInteractiveView ugcInteractiveView;
    public UgcBaseView(@NonNull Context context,String pageName,HashMap<String,String> interactiveParams,boolean disableNextPreview) {
        super(context);
        mPageName=pageName;
        mContext=context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView=new RelativeLayout(context);

        addView(rootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        // The next-item preview is shown only when it is not disabled, the page is not
        // "Page_Immerse", and the type from interactiveParams is not in the configured single-type
        // list.
        boolean needNextView=!disableNextPreview&&!TextUtils.equals(pageName,"Page_Immerse")&&!isMatchSingleType(interactiveParams.get("type"));
        if(needNextView){
            RelativeLayout.LayoutParams bottomLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomView =new NextItemPreviewView(context,this);
            bottomView.setId(R.id.ugc_bottom_next_item_container);
            rootView.addView(bottomView,bottomLayoutParams);
            topContainerView=new FrameLayout(context);
            RelativeLayout.LayoutParams topLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The top container ends where the bottom preview begins, so the preview never covers
            // content.
            topLayoutParams.addRule(RelativeLayout.ABOVE,bottomView.getId());
            rootView.addView(topContainerView,topLayoutParams);
            // content area keeps a 750:1290 ratio of the screen width
            float contentHeight=(UIUtils.getScreenWidth(mContext)/750f)*1290;
            topContentContainerView=new FrameLayout(context);
            topContainerView.addView(topContentContainerView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)contentHeight));
        }else{
            topContainerView=new FrameLayout(context);
            RelativeLayout.LayoutParams topLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(topContainerView,topLayoutParams);
            // A screen 1080 px wide gives 1080/750*1290 = 1857.6, which the int cast truncates to
            // 1857 px.
            float contentHeight=(UIUtils.getScreenWidth(mContext)/750f)*1290;
            topContentContainerView=new FrameLayout(context);
            topContainerView.addView(topContentContainerView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)contentHeight));
        }
        addBackground();


    }
    private void addBackground(){
        ImageView bgImageView=new ImageView(mContext);
        bgImageView.setImageResource(R.drawable.homepage_c_watermark);
        topContentContainerView.addView(bgImageView,new FrameLayout.LayoutParams(SmartUtil.dp2px(200),SmartUtil.dp2px(200), Gravity.CENTER));
        // The error tip starts with no text; onSelected sets its text and turns it on or off for
        // each visit.
        errorTipsView=new TextView(mContext);
        errorTipsView.setTextColor(0xffffffff);
        errorTipsView.setTextSize(15);
        errorTipsView.setGravity(Gravity.CENTER);
        topContentContainerView.addView(errorTipsView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
    }


    private String getFrontPageName() {
        Context context = getContext();
        if (context instanceof UgcSecondaryActivity) {
            return ((UgcSecondaryActivity) context).getFrontPageName();
        }
        // The empty string ends up as the enterSource value in the leave report.
        return "";
    }

    protected void addInteractive(Context context, HashMap<String,String> interactiveParams){
        ugcInteractiveView = new UgcInteractiveView(context, interactiveParams, mPageName);
        // For type "12" the overlay is added to this view itself, above the bottom preview as
        // well, and otherwise it is added only to the top container; the constructor must have run
        // so that the container exists.
        if (isMatchMiniDetailsType(interactiveParams.get("type"))){
            addView(ugcInteractiveView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            getTopContainerView().addView(ugcInteractiveView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    protected void addMask(Context context){
        maskBottomView=new ImageView(context);
        maskBottomView.setImageResource(R.drawable.mask_ugc_video);
        FrameLayout.LayoutParams bottomLayoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,SmartUtil.dp2px(200));
        bottomLayoutParams.gravity=Gravity.BOTTOM;
        // The 200 dp mask sits at the bottom of the top container, above the bottom preview when
        // one is shown.
        topContainerView.addView(maskBottomView,bottomLayoutParams);
    }

    @Override
    protected void onSelected(int position) {
        super.onSelected(position);
        // Timing restarts on each selection, so pause time from an earlier visit is not counted.
        resetTime();
        if(ugcInteractiveView!=null){
            ugcInteractiveView.onViewAppear();
        }
        beginTime = System.currentTimeMillis();
        if(errorTipsView!=null){
            if(getCurrentData()!=null&&getCurrentData().isAuditError()){
                errorTipsView.setVisibility(VISIBLE);
                String errorTips=getCurrentData().getAuditTips();
                // An empty audit tip falls back to a fixed default text.
                errorTipsView.setText(TextUtils.isEmpty(errorTips)?"\u72b6\u6001\u9519\u8bef":errorTips);
            }else{
                errorTipsView.setVisibility(GONE);
            }
        }
        String currentImage=null;
        String currentText=null;
        // The preview shows the model stored by ensureMask; when there is no next item, null image
        // and text are passed on.
        if(nextDataModel!=null){
            currentImage=nextDataModel.getCurrentImg();
            currentText=nextDataModel.getContent();
        }
        if(bottomView!=null){
            bottomView.updateNextResourceCardData(currentImage,currentText);
        }
    }

    private void resetTime(){
        beginTime = 0;
        pauseTime = 0;
        reduceTime=0;
    }
    protected void browseRecord(long duration) {
        // Any earlier request is destroyed before a new one starts, so only one browse record is
        // in flight per view.
        if (browseRecordBusiness != null) {
            browseRecordBusiness.destroy();
            browseRecordBusiness = null;
        }
        UgcDataModel model = getCurrentData();

        if (model!= null && !TextUtils.isEmpty(model.getResourceId())) {
            browseRecordBusiness = new BrowseRecordBusiness();
            browseRecordBusiness.browseRecord(model.getResourceId(), duration);
        }
    }

    @Override
    protected void onLeave(int position) {
        super.onLeave(position);
        if(ugcInteractiveView!=null){
            ugcInteractiveView.onViewDisappear();
        }
        // Reporting happens only once per visit: resetTime below clears beginTime, so a second
        // onLeave finds zero and does nothing.
        if (beginTime > 0) {
            // Duration leaves out paused time: selected at 1000, paused at 4000, resumed at 6000
            // and left at 9000 gives 9000 - 1000 - 2000 = 6000 ms.
            long times =  System.currentTimeMillis() - beginTime-reduceTime;
            browseRecord(times);
            if (getCurrentData() != null) {
                // The browse record above is sent for any duration, while the analytics event is
                // sent only for a positive one.
                if(times>0){
                    HashMap<String, String> map=new HashMap<>();
                    map.put("enterType",CommonApplication.enterType);
                    map.put("contentId",""+ getCurrentData().getResourceId());
                    map.put("duration",""+times);
                    map.put("mjTraceId",getCurrentData().getTraceId());
                    map.put("contentType",getCurrentData().getModelTypeStr());
                    map.put("enterSource",getFrontPageName());
                    TBSUtil.customExpose(mPageName,"SourceCease",map);
                }
            }
        }
        resetTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the first pause time when onPause arrives again without an onResume in between.
        if (pauseTime == 0) {
            pauseTime = System.currentTimeMillis();
        }
        if (getCurrentData() != null && resumeTime > 0) {
            HashMap<String, String> map=new HashMap<>();
            map.put("enterType",CommonApplication.enterType);
            map.put("contentId",""+ getCurrentData().getResourceId());
            // Measures the span since the last resume, without the pause adjustments used in
            // onLeave.
            map.put("duration",""+ (System.currentTimeMillis() - resumeTime));
            map.put("mjTraceId",getCurrentData().getTraceId());
            TBSUtil.customExpose(mPageName,"SourceCease2", map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();

        // Adds the length of the pause that just ended to reduceTime, then clears pauseTime so
        // that span is not added again.
        if (pauseTime > 0)
            reduceTime+=(System.currentTimeMillis()-pauseTime);
        pauseTime = 0;
    }

    public boolean performDoubleClickEvent() {
        if(ugcInteractiveView!=null){
            ugcInteractiveView.onDoubleClick();
        }
        // The event is always reported as consumed, whether or not an overlay exists.
        return true;
    }


    protected boolean performLongClickEvent() {
        if(ugcInteractiveView!=null){
            ugcInteractiveView.onLongClick(getCurrentData());
        }
        return true;
    }

    protected UgcDataModel getCurrentData(){
        return null;
    }

    public void ensureMask(UgcDataModel ugcDataModel, UgcDataModel nextDataModel){
        // Stores the item and the one after it for later use by onSelected and by H5 refresh
        // events; the item must not be null, because its weex data is read right away.
        this.ugcDataModel =ugcDataModel;
        this.nextDataModel=nextDataModel;
        String weexData=ugcDataModel.getWeexData();
        if(ugcInteractiveView!=null){
            ugcInteractiveView.startRenderByUrl(weexData,ugcDataModel.getFrontPageName(),ugcDataModel.getWeexPath());
        }
    }

    protected FrameLayout getTopContainerView() {
        return topContainerView;
    }

    protected FrameLayout getTopContentContainerView(){
        return topContentContainerView;
    }

    protected void showInteractiveContainer(boolean show){
        if(ugcInteractiveView!=null){
            if(show){
                // Fades in over 300 ms only when the overlay becomes visible, so a repeated show
                // does not replay the fade.
                if(ugcInteractiveView.getVisibility()!=VISIBLE){
                    ugcInteractiveView.setVisibility(VISIBLE);
                    ObjectAnimator animator=ObjectAnimator.ofFloat(ugcInteractiveView,"alpha",0,1);
                    animator.setDuration(300);
                    animator.start();
                }
            }else{
                // Hiding is immediate and has no animation; if the overlay is already gone,
                // nothing is done.
                if(ugcInteractiveView.getVisibility()==GONE){
                    return;
                }
                ugcInteractiveView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClickNext() {
        EventBus.getDefault().post(new TapNextUgcEvent(ugcId));
    }

    private BrowseRecordBusiness browseRecordBusiness;

    /**
     * EventBus delivers to this method on the main thread. The message must be JSON whose "data"
     * field is itself JSON with an "instanceId" that matches this overlay's id, ignoring case.
     * Only the "refreshResourceData" action copies the converted data into the stored model in
     * place. Parse errors are caught and printed.
     */
    public void onEventMainThread(H5MsgEvent h5MsgEvent) {
        if (TextUtils.isEmpty(h5MsgEvent.data)) {
            return;
        }
        String instanceId=null;
        if(ugcInteractiveView!=null){
            instanceId=ugcInteractiveView.getInstanceId();
        }
        try{
            JSONObject jsonObject = JSON.parseObject(h5MsgEvent.data);
            String action = jsonObject.getString("action");
            String data = jsonObject.getString("data");
            if (data != null) {
                JSONObject nextData = JSON.parseObject(data);
                UgcDataModel dataModel= DataConvertUtil.convertSigleData(nextData);
                String innerId=nextData.getString("instanceId");
                if(dataModel!=null&&instanceId!=null&&instanceId.equalsIgnoreCase(innerId)){
                    if(TextUtils.equals(action,"refreshResourceData")){
                        ugcDataModel.updateData(dataModel);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public UgcBaseView(@NonNull Context context, String pageName,HashMap<String,String> interactiveParams,long ugcId) {
        this(context,pageName,interactiveParams,false);
        // The chained constructor has already built the layout and registered on EventBus before
        // ugcId is set.
        this.ugcId = ugcId;
    }

    public static boolean isMatchMiniDetailsType(String type) {
        return TextUtils.equals("12", type);
    }

    public static boolean isMatchSingleType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // The config value is split on commas and each part is compared exactly, so with the
        // default "10,11" only "10" and "11" match; an empty type never matches.
        String typesConfig = OrangeConfigUtil.getConfig("UGC_SINGLE_TYPE", "10,11");
        String[] types = typesConfig.split(",");
        for (String itemType : types) {
            if (TextUtils.equals(type, itemType)) {
                return true;
            }
        }
        return false;
    }
}
