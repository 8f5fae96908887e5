/*
 * Lets the user choose a recharge amount with plus and minus buttons or quick-amount tiles, and
 * tells a listener about each accepted change. The subclass wires the buttons, setListener seeds
 * the starting amount and bind fills the tile grid. Every path goes through setValue, which keeps
 * the amount within the range and calls the listener.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerReChargeTagAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerTopUpInfoService;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.utils.ViewUtil;

public class LeaguerReChargeHeaderView extends LinearLayout{

    private static final int INIT_VALUE = 500;

    /**
     * Also the step used by the plus and minus buttons.
     */
    private static final int MIN_VALUE = 500;

    private static final int MIN_PRE_VALUE = 500;

    private static final int MAX_VALUE = 100000;

    TextView valueText;

    View subtractBtn;

    View addBtn;

    InsideGridView insideGridView;

    LinearLayout fastPriceLayout;

    private PriceChangeListener listener;

    /**
     * Starts at 0, so the first setValue(INIT_VALUE) differs from it and goes through.
     */
    private int value = 0;
    private String cardNo;

    private static final SparseArray<Integer> btnValues = new SparseArray<>();

    public LeaguerReChargeHeaderView(Context context) {
        super(context);
    }

    /**
     * On the first call the listener receives 500 at once, and valueText and subtractBtn must
     * already be looked up by then.
     */
    public void setListener(PriceChangeListener listener) {
        this.listener = listener;
        setValue(INIT_VALUE);
    }

    public void setCardNo(String cardNo){
        this.cardNo = cardNo;
    }

    /**
     * The grid and its section are shown only for a non-empty fastPrice list. A tap divides the
     * tile amount by 100 and drops any fraction, so 80000 becomes 800 and 5000 becomes 50, which
     * setValue then raises to 500. A null or empty list leaves the section as the layout set it.
     */
    public void bind(LeaguerTopUpInfoService.LeaguerTopUpInfoModel model){
        if(model.fastPrice != null && model.fastPrice.size() > 0){
            fastPriceLayout.setVisibility(VISIBLE);
            final LeaguerReChargeTagAdapter adapter = new LeaguerReChargeTagAdapter(getContext(),model.fastPrice);
            insideGridView.setAdapter(adapter);
            insideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // fast prices are given in cents
                        double dValue  = ((Integer)adapter.getItem(i)).intValue()/100.0;
                        setValue((int) dValue);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    void initViews() {

    }

    void subtractValue() {
        setValue(value - MIN_VALUE);
    }

    void addValue() {
        setValue(value + MIN_VALUE);
    }

    private String getValueText(int value){
        return getContext().getString(R.string.leaguer_charge_value_text,value);
    }

    /**
     * A value equal to the current one is ignored. At or above MAX_VALUE only a toast is shown, so
     * 99500 plus 500 stays at 99500. Clamping comes after the equality check, so pressing minus at
     * 500 gives 0, which is clamped back to 500 and sent to the listener again. The minus button
     * is disabled at the floor.
     */
    public void setValue(int value) {
        if(value != this.value){
            if(value >= MAX_VALUE){
                ViewUtil.showToast("超过最大金额");
            }else {
                if(value < MIN_VALUE){
                    value = MIN_VALUE;
                }
                this.value = value;
                valueText.setText(getValueText(this.value));
                if(this.value <= MIN_PRE_VALUE){
                    subtractBtn.setEnabled(false);
                }else {
                    subtractBtn.setEnabled(true);
                }
                if(null != listener){
                    listener.priceChange(this.value);
                }
            }
        }
    }

    public interface PriceChangeListener {
        void priceChange(int value);
    }
}
