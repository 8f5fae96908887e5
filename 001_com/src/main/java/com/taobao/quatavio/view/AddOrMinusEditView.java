/*
 * Shows a count between a minus and an add control; pressing and holding either one changes the
 * count by one at once, then again every DELETE_INTERVAL milliseconds until the finger is lifted.
 * MyOnTouchListener starts a single-thread scheduled executor on ACTION_DOWN, and its task posts
 * OPERATION_KIND messages to the handler, where operation rewrites the text. ItemCountTextWatcher
 * then normalizes the text, enables minus only above 1, reports the count while a repeat runs, and
 * stops a minus repeat at 1. scheduledExecutor and isAddRepeat are the state these parts share.
 */
package com.taobao.quatavio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 增加或者消减view
 */
public class AddOrMinusEditView extends LinearLayout implements View.OnClickListener {

    private final static String TAG = "AddOrMinusEditView";
    
    /**
     * Message code the handler matches to run one add or minus step.
     */
    private final static int OPERATION_KIND = 0x3E9;
    /**
     * Delay in milliseconds between repeated steps while a control is held.
     */
    private final static int DELETE_INTERVAL = 200;

    //布局view
    private View mRootView;

    //减号和加号布局
    private LinearLayout minusLl;
    private LinearLayout addLl;

    //减号和加号img
    private ImageView minusImg;
    private ImageView addImg;
    
    private TextView itemCountTv;
    
    private OnTextChangedListener mOnTextChangedListener;

    /**
     * Non-null only while a press repeat runs; the text watcher uses this to decide whether to
     * call the listener.
     */
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Direction of the current or last repeat, true for add; the watcher reads it so that only
     * minus repeats stop at 1.
     */
    private boolean isAddRepeat;
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPERATION_KIND:
                    // msg.obj holds the boxed direction set in sendOperationMessage.
                    boolean isAdd = (Boolean) msg.obj;
                    operation(isAdd);
                    break;

                default:
                    break;
            }
        }
    };

    private ItemCountTextWatcher textWatcher = new ItemCountTextWatcher();

    public AddOrMinusEditView(Context context) {
        this(context, null);
    }

    public AddOrMinusEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddOrMinusEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.add_or_minus_view, this, true);

        minusLl = (LinearLayout)mRootView.findViewById(R.id.minus_ll);
        addLl = (LinearLayout)mRootView.findViewById(R.id.add_ll);
        minusImg = (ImageView)mRootView.findViewById(R.id.minus_img);
        addImg = (ImageView)mRootView.findViewById(R.id.add_img);

        itemCountTv = (TextView)mRootView.findViewById(R.id.item_count);

        minusLl.setOnClickListener(this);
        addLl.setOnClickListener(this);

        // Touch listeners drive the repeat, while the click listeners receive the same taps
        // afterwards.
        minusLl.setOnTouchListener(new MyOnTouchListener(false));
        addLl.setOnTouchListener(new MyOnTouchListener(true));

        // Starts disabled; the watcher sets it from the count once the text changes.
        minusLl.setEnabled(false);

        itemCountTv.addTextChangedListener(textWatcher);
    }
    
    public LinearLayout getAddLl() {
		return addLl;
	}
    
    public LinearLayout getMinusLl() {
		return minusLl;
	}
    
    /**
     * 数量变化监听器
     *
     */
    public interface OnTextChangedListener{
        void onTextChanged(long count);
    }
    
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener){
        mOnTextChangedListener = onTextChangedListener;
    }
    
    /**
     * 获取条目数量
     * @return count
     */
    public long getItemCount() throws NumberFormatException{
        // Parses the shown text; text that is not a whole number throws NumberFormatException to
        // the caller.
        return Long.parseLong(itemCountTv.getText().toString());
    }
    
    /**
     * 设置条目数量
     * @param itemCount
     */
    public void setItemCount(long itemCount) {
        // Goes through the text watcher like any other change, but the listener is called only if
        // a repeat is running at that moment.
        this.itemCountTv.setText(itemCount+"");
    }

    /**
     * 点击或长按事件监听器
     */
    class MyOnTouchListener implements View.OnTouchListener {
    	private boolean isAddOpe;
    	
    	public MyOnTouchListener(boolean isAddOpe) {
    		this.isAddOpe = isAddOpe;
		}

    	@Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down starts the repeat, and up or cancel stops it; returning false lets the event
            // still reach the click listener.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	LogUtil.logD(TAG, "ACTION_DOWN...");
            	sendOperationMessage(isAddOpe);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
            	LogUtil.logD(TAG, "ACTION_UP...");
            	removeOperationMessage();
            }
            return false;
        }
    }
    

    private void sendOperationMessage(final boolean isAddOpe){
    	// Stopping any earlier executor first keeps at most one repeat running. With an initial
    	// delay of 0 the first step happens right on press, then one every 200 ms, so holding add
    	// for about half a second from 1 gives 2, 3, 4.
    	removeOperationMessage();
        isAddRepeat = isAddOpe;
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				LogUtil.logD(TAG, "send operation event...");
				Message message = Message.obtain();
				message.what = OPERATION_KIND;
				message.obj = isAddOpe;
		        handler.sendMessage(message);
			}
		}, 0, DELETE_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void removeOperationMessage(){
    	 // shutdownNow stops further steps, and setting the field to null marks that no repeat is
    	 // running, which the watcher checks.
    	 if(scheduledExecutor!= null){
         	scheduledExecutor.shutdownNow();
         	scheduledExecutor = null;
         }
    }
    
    private void operation(boolean isAdd){
    	// Text that is not a whole number is left unchanged. The new text fires
    	// ItemCountTextWatcher, which does the enable, listener and stop checks.
    	String Count = itemCountTv.getText().toString();
		try {
			long longCount = Long.parseLong(Count);
			longCount=isAdd?longCount+1:longCount-1;
			String newCount = String.valueOf(longCount);
	    	itemCountTv.setText(newCount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.minus_ll:

                break;
            case R.id.add_ll:

                break;
        }

    }

    class ItemCountTextWatcher implements TextWatcher {

        private ItemCountTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String itemCountText = s.toString();

            // The watcher is removed while it rewrites the text, so its own setText does not call
            // it again. Empty text becomes "0". A leading zero is dropped, so "05" becomes "5",
            // and the method returns there, which makes this change skip the checks below.
            if(itemCountText.length() == 0) {
                itemCountTv.removeTextChangedListener(textWatcher);
                itemCountTv.setText("0");
                itemCountTv.addTextChangedListener(textWatcher);
            }else if(itemCountText.charAt(0) == '0' && itemCountText.length() > 1){
                String newText = itemCountText.substring(1, itemCountText.length());
                itemCountTv.removeTextChangedListener(textWatcher);
                itemCountTv.setText(newText);
                itemCountTv.addTextChangedListener(textWatcher);
                return;
            }

            try {
                long count = Long.parseLong(s.toString());

                // A count of 1 or less disables minus and shows the disabled icon: 1 disables it,
                // and 2 enables it.
                if(count <= 1) {
                    minusLl.setEnabled(false);
                    minusImg.setImageDrawable(getResources().getDrawable(R.drawable.anni_ic_minus_disable));
                }else{
                    minusLl.setEnabled(true);
                    minusImg.setImageDrawable(getResources().getDrawable(R.drawable.anni_ic_minus_enable));
                }

                // Only changes made during a press repeat reach the listener; typed text or
                // setItemCount alone does not.
                if(mOnTextChangedListener != null && scheduledExecutor != null){
                    mOnTextChangedListener.onTextChanged(count);
                }

                if(count <= 1 && !isAddRepeat){
                    // Reaching 1 ends a minus repeat, so a held minus stops there.
                    removeOperationMessage();
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

}
