/*
 * Runs a shake-to-discover screen. A TBLol broadcast delivers nearby devices and the phone status,
 * and updateState moves a five-state machine (Search, Wait, Shaking, Result, Error) from those
 * inputs. updateView then redraws the scan spinner, the mark image, the list and the status text
 * from the state. A shake heard while allowShake is on calls shake, which asks TBLol for nearby
 * content; the callback sets Result and updateContent fills the list. onResume and onPause pair up
 * TBLol activation, the receiver, the detector and the icon timer.
 */
package com.taobao.quatavio.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.lol.TBLol;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ShakeDetector;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class ShakeActivity extends ScrollActivity implements View.OnClickListener{

    private static final String TAG = ShakeActivity.class.getName();
    /**
     * Bit flags from TBLol. 0 means the phone can search, every state check treats any nonzero
     * value as an error, and ErrorAdapter reads bits 2, 1 and 4.
     */
    private Integer phoneStatus = 0;
    /**
     * Devices from the last broadcast. setDevices forces this to null whenever phoneStatus is
     * nonzero, so a non-empty list implies a usable phone.
     */
    private List devices;
    /**
     * JSON objects from the last content request, read by ContentAdapter and by the item click
     * handler; null after a failed request.
     */
    private List contents;
    private ShakeState state = ShakeState.Search;
    /**
     * Message from a failed content request; when non-null, updateContent shows it instead of the
     * content list. Each shake clears it first.
     */
    private String contentErrorMessage;
    /**
     * Set when Search gives up after repeated empty passes. It keeps the state in Error while
     * devices stay empty, and it switches the error row to a fixed message instead of rows based
     * on status bits. Cleared once the state leaves Error.
     */
    private Boolean showFindError = false;

    private ShakeDetector shakeDetector;
    /**
     * Gate for the shake listener, recomputed in updateView: true only in Wait or Result.
     */
    private Boolean allowShake = false;
    /**
     * Counts updateState passes that end in Search. It resets on entering Search from another
     * state, so the third empty pass in a row gives up.
     */
    private int searchCount = 0;

    private ImageView shakeScanImageView;
    private ImageView shakeMarkImageView;
    private ImageView shakeRoundImageView;
    private ImageView shakeIconImageView;
    private ImageView shakeBackgroundImageView;
    private ListView listView;
    private TextView statusTextView;
    /**
     * Recreated in each onResume because a cancelled Timer cannot schedule new tasks.
     */
    private Timer animationTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        initViews();
        // Status is read before the first updateState so the initial state reflects the phone;
        // devices are still null, so this pass stays in Search (or goes to Error) and sets
        // searchCount to 1.
        phoneStatus = TBLol.sharedInstance().getCurrentPhoneStatus(this);
        updateState();

        // In immersive mode the content draws under the status bar, so the back button's top
        // margin grows by the status bar height.
        if(isImmersed()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)findViewById(R.id.shake_back).getLayoutParams();
            layoutParams.topMargin += UIUtils.getStatusBarHeight(this);
        }
    }

    private void initViews(){
        shakeScanImageView = (ImageView)findViewById(R.id.shake_scan);
        shakeScanImageView.setVisibility(View.GONE);
        shakeMarkImageView = (ImageView)findViewById(R.id.shake_mark);
        shakeRoundImageView = (ImageView)findViewById(R.id.shake_round);
        shakeIconImageView = (ImageView)findViewById(R.id.shake_icon);
        shakeBackgroundImageView = (ImageView)findViewById(R.id.shake_bg);
        // Each image is decoded at a sample size near its display size (dp converted to px) rather
        // than at the resource's full size.
        shakeBackgroundImageView.setImageBitmap(ShakeActivity.decodeSampledBitmapFromResource(getResources(), R.drawable.shake_bg,(int)UIUtils.getScreenWidth(this), UIUtils.dip2px(this, 290)));
        shakeRoundImageView.setImageBitmap(ShakeActivity.decodeSampledBitmapFromResource(getResources(), R.drawable.shake_round, UIUtils.dip2px(this, 300), UIUtils.dip2px(this, 300)));
        shakeScanImageView.setImageBitmap(ShakeActivity.decodeSampledBitmapFromResource(getResources(), R.drawable.shake_scan, UIUtils.dip2px(this, 300), UIUtils.dip2px(this, 300)));
        shakeIconImageView.setImageBitmap(ShakeActivity.decodeSampledBitmapFromResource(getResources(), R.drawable.shake_icon, UIUtils.dip2px(this, 75),UIUtils.dip2px(this, 75)));

        listView = (ListView)findViewById(R.id.shake_content_list);
        statusTextView = (TextView)findViewById(R.id.shake_content_status);
        statusTextView.setVisibility(View.GONE);

        ImageButton backImageButton = (ImageButton)findViewById(R.id.shake_back);
        backImageButton.setOnClickListener(this);

        // Scan spinner: one full turn about its center every 1500 ms, linear and endless. It stays
        // hidden until updateView shows it in Search.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        shakeScanImageView.setAnimation(rotateAnimation);

        // The detector reports every shake; allowShake drops those outside Wait and Result.
        shakeDetector = new ShakeDetector(this, new ShakeDetector.Listener() {
            @Override
            public void hearShake() {
                if (allowShake) {
                    shake();
                }
            }
        });
        shakeDetector.needSound(false);
        shakeDetector.needVibrate(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // TBLol is activated here and deactivated in onPause, so its broadcasts reach this screen
        // only while it is in front.
        TBLol.sharedInstance().active(getApplicationContext());

        // Broadcasts named TBLol_Broadcast carry the device list; onPause unregisters this
        // receiver to pair with this call.
        IntentFilter intentFilter = new IntentFilter("TBLol_Broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceBroadcast, intentFilter);
        shakeDetector.start();
        animationTimer = new Timer();
        // Fires at once and then every 3000 ms; SmallShakeTask wiggles the icon only in Wait.
        animationTimer.scheduleAtFixedRate(new SmallShakeTask(), 0, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();

        TBLol.sharedInstance().deactive();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceBroadcast);
        shakeDetector.stop();
        animationTimer.cancel();
        shakeDetector.release();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.shake_back){
            TBSUtil.ctrlClicked(this,"GoBack", new Properties());
            finish();
        }
    }

    // 监听器

    private BroadcastReceiver deviceBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status is refreshed first, so setDevices filters the new list against the
            // current status.
            Integer status = TBLol.sharedInstance().getCurrentPhoneStatus(context);
            setPhoneStatus(status);

            // The list arrives as a Serializable extra under devices_key. A missing extra gives
            // null, which setDevices stores as no devices.
            ArrayList devices = (ArrayList) intent.getSerializableExtra("devices_key");
            setDevices(devices);
        }
    };

    private void setDevices(List devices){
        // Devices are kept only while the status is 0; otherwise they are cleared, so updateState
        // and updateView see none.
        if (phoneStatus == 0) {
            this.devices = devices;
        } else {
            this.devices = null;
        }
        // The state machine and the views are updated on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateState();
            }
        });
    }

    private void setPhoneStatus(Integer status){
        phoneStatus = status;
    }

    // 状态机

    enum ShakeState{
        Search,
        Wait,
        Shaking,
        Result,
        Error
    }

    /**
     * Computes the next state from state, phoneStatus, devices, searchCount and showFindError,
     * then redraws the views and updates searchCount. Example with status 0 and no devices from
     * the start: the pass in onCreate stays in Search and sets the count to 1. The first empty
     * broadcast stays in Search and sets it to 2. The second sees a count above 1 and goes to
     * Error with showFindError set.
     */
    private void updateState(){
        ShakeState lastState = state;
        switch (state){
            case Search:
                if(phoneStatus != 0){
                    state = ShakeState.Error;
                }else if(devices != null && devices.size() > 0){
                    state = ShakeState.Wait;
                }else if(searchCount > 1){
                    state = ShakeState.Error;
                    showFindError = true;
                }
                break;
            // Wait and Shaking keep their state while devices remain, drop to Search when the
            // devices vanish, and go to Error on any status problem.
            case Wait:
                if(phoneStatus != 0){
                    state = ShakeState.Error;
                }else if(devices != null && devices.size() != 0){
                }else{
                    state = ShakeState.Search;
                }
                break;
            case Shaking:
                if(phoneStatus != 0){
                    state = ShakeState.Error;
                }else if(devices != null && devices.size() != 0){
                }else{
                    state = ShakeState.Search;
                }
                break;
            // Only shake() leaves Result, by setting Shaking directly; broadcasts don't change it.
            case Result:
                break;
            case Error:
                // Error recovers only when status is 0: devices lead to Wait, a search that gave
                // up stays in Error, and otherwise the search starts again.
                if(phoneStatus == 0){
                    if(devices != null && devices.size() > 0){
                        state = ShakeState.Wait;
                    }else if(showFindError){
                        state = ShakeState.Error;
                    }else{
                        state = ShakeState.Search;
                    }
                }
                // Leaving Error clears showFindError, so a later search gets its full number of
                // passes.
                if(state != ShakeState.Error){
                    showFindError = false;
                }
                break;
            default:
                break;
        }

        // Views are redrawn before searchCount changes; updateView does not read the count.
        updateView();

        // Entering Search from another state restarts the count at 0, and the increment below then
        // counts this entering pass as the first.
        if(lastState != ShakeState.Search && state == ShakeState.Search){
            searchCount = 0;
        }
        if(state == ShakeState.Search){
            searchCount++;
        }
    }

    /**
     * Two-pass decode. The first call, with inJustDecodeBounds set, only fills outWidth and
     * outHeight, and those pick a sample size. The second call decodes the pixels at that size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Example: a 1200 high by 800 wide image against 300x300 has halves of 600 and 400. At size 1,
     * both exceed 300, so the size becomes 2. At size 2, 600/2 = 300 is not above 300, so the loop
     * stops and returns 2, decoding 600x400. An image no larger than the request on either side
     * gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // The size doubles only while both halved sides would still exceed the request, so
            // doubling never shrinks either side below it.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Redraws the views from state, devices, phoneStatus and showFindError. In Result it leaves
     * the adapter that updateContent set.
     */
    private void updateView(){
        // shake_scan
        if(state == ShakeState.Search){
            shakeScanImageView.setVisibility(View.VISIBLE);
            // clearAnimation leaves the view with no animation, so returning to Search rebuilds
            // the same spinner as initViews.
            if(shakeScanImageView.getAnimation() == null){
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1500);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                shakeScanImageView.setAnimation(rotateAnimation);
            }
        }else{
            shakeScanImageView.clearAnimation();
            shakeScanImageView.setVisibility(View.GONE);
        }

        // shake_mark

        int imageId;
        // The mark image is gray when there are no devices; it is decoded again on every call.
        if (devices == null || devices.size() <= 0){
            imageId = R.drawable.shake_mark_gray;
        } else {
            imageId = R.drawable.shake_mark;
        }
        shakeMarkImageView.setImageBitmap(ShakeActivity.decodeSampledBitmapFromResource(this.getResources(), imageId, UIUtils.dip2px(this, 150), UIUtils.dip2px(this, 180)));

        allowShake = state == ShakeState.Result || state == ShakeState.Wait;

        // listview
        if(state == ShakeState.Error){
            listView.setVisibility(View.VISIBLE);

            ErrorAdapter errorAdapter;
            if(!showFindError){
                errorAdapter = new ErrorAdapter(phoneStatus);
            }else{
                errorAdapter = new ErrorAdapter("请到商场里再摇一摇");
            }
            listView.setAdapter(errorAdapter);
        }else if(state == ShakeState.Result){
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
        }

        // statusTextView
        if(state == ShakeState.Shaking){
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText("正在摇出宝藏...");
        }else if(state == ShakeState.Search){
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText("正在搜寻周边...");
        }else{
            statusTextView.setVisibility(View.GONE);
        }
    }

    /// 摇

    private void shake(){
        shakeDetector.playVibrate();
        shakeDetector.playSound();

        playShakeAnimation();

        contentErrorMessage = null;
        state = ShakeState.Shaking;
        phoneStatus = TBLol.sharedInstance().getCurrentPhoneStatus(this);
        updateState();
        if(state == ShakeState.Shaking){
            // Both callbacks end in Result. A failure stores its message so updateContent shows it
            // instead of content.
            TBLol.sharedInstance().getNearbyContent(new TBLol.TBLolResultCallback() {
                @Override
                public void onResult(List contents) {
                    ShakeActivity.this.contents = contents;
                    contentErrorMessage = null;
                    state = ShakeState.Result;
                    updateContent();
                }

                @Override
                public void onError(int i, String s) {
                    contentErrorMessage = s;
                    contents = null;
                    state = ShakeState.Result;
                    updateContent();
                }
            });
        }
    }

    /**
     * Tilts the icon 30 degrees counter-clockwise about its center and back, 200 ms each way for
     * 400 ms in total.
     */
    private void playShakeAnimation(){
        shakeIconImageView.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        shakeIconImageView.startAnimation(rotateAnimation);
    }

    /**
     * Chooses the list adapter: the error message first, then a non-empty content list, else a
     * fixed message row. It then calls updateView, which in Result keeps the list visible and
     * allows shaking.
     */
    private void updateContent(){
        listView.setVisibility(View.VISIBLE);
        if(contentErrorMessage != null){
            ErrorAdapter errorAdapter = new ErrorAdapter(contentErrorMessage);
            listView.setAdapter(errorAdapter);
            // Error rows get no click handler, so only content rows open a page.
            listView.setOnItemClickListener(null);
        }else if(contents != null && contents.size() > 0){
            ContentAdapter contentAdapter = new ContentAdapter(contents);
            listView.setAdapter(contentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // contents here is the activity's field at click time. The row's contentUrl is
                    // passed under load_url_key to H5CommonActivity.
                    b.putString("load_url_key",((JSONObject)contents.get(position)).getString("contentUrl"));
                    intent.putExtras(b);
                    intent.setClass(ShakeActivity.this, H5CommonActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            ErrorAdapter errorAdapter = new ErrorAdapter("您的附近没有宝藏");
            listView.setAdapter(errorAdapter);
            listView.setOnItemClickListener(null);
        }

        updateView();
    }

    /**
     * Row model for ErrorAdapter: an icon, a title and whether the row shows the button that
     * enables Bluetooth.
     */
    class Error{
        public Boolean showActionButton = false;
        public int iconResourceId;
        public String title;

        /**
         * Codes 2, 1 and 4 each set an icon and a title, and only code 4 turns on the action
         * button; any other code leaves the defaults.
         */
        public Error(Integer errorCode){
            if(errorCode == 2){
                iconResourceId = R.drawable.shake_bluetooth;
                title = "您的手机不支持摇一摇";
            }
            if(errorCode == 1){
                iconResourceId = R.drawable.shake_warning;
                title = "亲，请将您的手机操作系统升级到Android 4.3或以上";
            }
            if(errorCode == 4){
                iconResourceId = R.drawable.shake_bluetooth;
                title = "需要您打开蓝牙, 惊喜宝藏等你摇";
                showActionButton = true;
            }
        }

        /**
         * Rows with a custom message always use the warning icon and have no button.
         */
        public Error(String customTitle){
            iconResourceId = R.drawable.shake_warning;
            title = customTitle;
        }
    }
    class ErrorAdapter extends BaseAdapter{

        private List<Error> errorList = new ArrayList<>();

        /**
         * Only the first matching bit in the order 2, 1, 4 makes a row, so status 6 shows only the
         * code-2 row. A status with none of these bits gives an empty list.
         */
        public ErrorAdapter(Integer status){
            if((status & 2) != 0){
                errorList.add(new Error(2));
            }else if((status & 1) != 0){
                errorList.add(new Error(1));
            }else if((status & 4) != 0){
                errorList.add(new Error(4));
            }
        }

        public ErrorAdapter(String message){
            errorList.add(new Error(message));
        }

        @Override
        public int getCount() {
            return  errorList.size();
        }

        @Override
        public Object getItem(int position) {
            return errorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Error error = (Error) getItem(position);

            View errorView;
            ViewHolder viewHolder;
            // The layout for a new view is picked from that row's showActionButton; each adapter
            // holds at most one row.
            if(convertView == null){
                viewHolder = new ViewHolder();
                errorView = LayoutInflater.from(ShakeActivity.this.getApplicationContext()).inflate(error.showActionButton ? R.layout.item_shake_error_action : R.layout.item_shake_error, viewGroup,false);
                viewHolder.iconImageView = (ImageView) errorView.findViewById(R.id.shake_error_icon);
                viewHolder.title = (TextView) errorView.findViewById(R.id.shake_error_title);
                if(error.showActionButton){
                    viewHolder.actionButton = (Button) errorView.findViewById(R.id.shake_open_bluetooth);
                }
                errorView.setTag(viewHolder);
            }else{
                errorView = convertView;
                viewHolder = (ViewHolder) errorView.getTag();
            }
            viewHolder.iconImageView.setImageResource(error.iconResourceId);
            viewHolder.title.setText(error.title);
            // The button enables Bluetooth, re-reads the status and reruns updateState, which
            // leaves Error once the status becomes 0.
            if(error.showActionButton){
                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openBluetooth();
                        setPhoneStatus(TBLol.sharedInstance().getCurrentPhoneStatus(getApplicationContext()));
                        updateState();
                    }
                });
            }

            return errorView;
        }

        class ViewHolder{
            ImageView iconImageView;
            TextView title;
            Button actionButton;
        }
    }

    /**
     * Adapter over the content JSON objects, using iconUrl, title and desc; a null list is treated
     * as empty.
     */
    class ContentAdapter extends BaseAdapter{

        private List<JSONObject> contents;

        public ContentAdapter(List contents){
            this.contents = contents;
            if(this.contents == null){
                this.contents = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return  contents.size();
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View contentView;
            ViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new ViewHolder();
                contentView = LayoutInflater.from(ShakeActivity.this.getApplicationContext()).inflate(R.layout.item_shake_content, viewGroup,false);
                viewHolder.iconImageView = (MJUrlImageView) contentView.findViewById(R.id.shake_content_icon);
                viewHolder.title = (TextView) contentView.findViewById(R.id.shake_content_title);
                viewHolder.description = (TextView) contentView.findViewById(R.id.shake_content_desc);
                contentView.setTag(viewHolder);
            }else{
                contentView = convertView;
                viewHolder = (ViewHolder) contentView.getTag();
            }
            JSONObject content = (JSONObject) getItem(position);
            // A JSONException while reading the fields is caught and ignored.
            try{
                viewHolder.iconImageView.setImageUrl(content.getString("iconUrl"));
                viewHolder.title.setText(content.getString("title"));
                viewHolder.description.setText(content.getString("desc"));
            }catch (JSONException e){
            }

            return contentView;
        }

        class ViewHolder{
            MJUrlImageView iconImageView;
            TextView title;
            TextView description;
        }
    }

    /**
     * Runs on the Timer thread every 3000 ms and posts its work to the UI thread. In Wait it
     * wiggles the icon 5 degrees back and forth: 100 ms per run with repeat count 5 in reverse
     * mode, so six runs or 600 ms. In any other state it clears the icon's animation.
     */
    class SmallShakeTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(state == ShakeState.Wait){
                        shakeIconImageView.clearAnimation();
                        RotateAnimation rotateAnimation = new RotateAnimation(0, -5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(100);
                        rotateAnimation.setRepeatCount(5);
                        rotateAnimation.setRepeatMode(Animation.REVERSE);
                        shakeIconImageView.startAnimation(rotateAnimation);
                    } else {
                        shakeIconImageView.clearAnimation();
                    }
                }
            });
        }

    }

    /**
     * Asks the default Bluetooth adapter to enable; the caller ignores the returned result.
     */
    private Boolean openBluetooth(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter.enable();
    }
}
