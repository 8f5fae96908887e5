/*
 * Bottom-sheet dialog with a single-column wheel for picking a floor. The constructor inflates the
 * layout, wraps the picker area in WheelOptions and docks a full-width window at the bottom with a
 * slide animation. Callers fill it with setPicker, may preselect a row and set a listener.
 * Pressing submit reports the wheel's selected indices and closes the dialog.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pickerview.view.WheelOptions;

import java.util.ArrayList;
import com.taobao.quatavio.view.WeakDialog;

public class FloorSelectDialog extends WeakDialog implements View.OnClickListener{

    private TextView tvTitle;
    private Button btnCancel;
    private Button btnSubmit;

    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";

    private OnOptionsSelectListener optionsSelectListener;
    WheelOptions wheelOptions;

    private Context mContext;

    public FloorSelectDialog(Context context) {
        // Unlike the other dialogs here, the window is set up entirely in the constructor, so the
        // title and picker can be set before show().
        super(context , R.style.floorselect_pickerview_notice_dialog);
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.dialog_floor_select, null);

        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        btnSubmit = (Button) contentView.findViewById(R.id.submitBtn);
        btnSubmit.setTag(TAG_SUBMIT);
        btnSubmit.setOnClickListener(this);

        View optionsPicker = contentView.findViewById(R.id.optionsPicker);
        wheelOptions = new WheelOptions(optionsPicker);
        setContentView(contentView);
        // Copies the current window attributes so only width and height change. The width spans
        // the screen and the height wraps the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //使用window获得对话框宽度
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.common_dialog_bottom_animation);

    }

    public void setPicker(ArrayList<String> options1Items) {
        // Only the first wheel gets data; the second and third columns are passed null.
        wheelOptions.setPicker(options1Items, null, null , false);
    }

    /**
     * 设置选中的item位置
     *
     * @param option1
     */
    public void setSelectOptions(int option1 ) {
        // Sets only the first column; the other two are set to index 0.
        wheelOptions.setCurrentItems(option1, 0 , 0);
    }

    public void setCyclic(boolean cyclic ) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by their String tags, so each button that uses this listener
        // needs a tag.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (optionsSelectListener != null) {
                if(tag.equals(TAG_SUBMIT)) {
                    int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                    // Sends all three current indices; with a single-column picker only the first
                    // is meaningful.
                    optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
                } else {
                    int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                    optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
                }
            }
            // Closes the dialog after reporting, and also when no listener is set.
            dismiss();
            return;
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Also makes the title visible, so the layout may start with it hidden.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int option3);
    }
}
