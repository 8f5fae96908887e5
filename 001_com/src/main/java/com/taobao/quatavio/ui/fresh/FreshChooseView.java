/*
 * A bottom popup menu that loads one store's promotions and lets the user pick a single entry from
 * either a coupon tab or an activity tab. showBottomMenu records the store id, the listener and
 * the current selection, then loadData does one of three things: it shows the error panel for a
 * non-positive id, starts a new request when the store changed, or reuses the held result and
 * opens the selected entry's tab. The reply reaches callBack through safeHandler, which stores the
 * result and calls refreshList. refreshList picks the tab, marks the tab buttons through switchTo,
 * and fills the adapter or shows the empty panel. Tapping a row hands its entity to the listener
 * and closes the menu, and closing destroys the held request object.
 */
package com.taobao.quatavio.ui.fresh;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.GetStorePromotionBusiness;
import com.taobao.quatavio.business.datatype.StorePromotionResult;
import com.taobao.quatavio.ui.view.widget.BaseLoadingView;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class FreshChooseView extends BottomMenu implements View.OnClickListener {
    public Activity mActivity;

    public Button couponButton;
    public View couponButtonBorder;
    public Button activityButton;
    public View activityButtonBorder;

    public ListView contentListView;
    public FreshContentAdapter adapter;

    public ViewGroup emptyView;
    public ViewGroup errorView;
    public ViewGroup loaddingView;

    /**
     * Store asked for by the latest showBottomMenu call; loadData treats zero or a negative value
     * as invalid and shows the error panel.
     */
    public long currentStoreId;
    /**
     * Store id whose response is held in currentResult. It is set when a response is handled and
     * cleared when another store is requested, so after an error the same store is requested again
     * on the next show.
     */
    public long lastStoreId;
    /**
     * Null until a reply is handled, and reset to null whenever a different store is requested.
     */
    public StorePromotionResult currentResult;

    /**
     * At most one request object is held; it is destroyed both when replaced and when the menu
     * closes.
     */
    public GetStorePromotionBusiness getStorePromotionBusiness;

    /**
     * Row that is drawn checked, and under REFERSH_SELECTED the source of which tab opens.
     */
    public StorePromotionResult.Entity selectedEntity;

    public GetPormotionListener listener;

    /**
     * Modes for refreshList: AUTO picks the tab from the data and SELECTED from selectedEntity.
     * NONE always shows the empty panel. COUPON and ACTIVITY keep the tab that onClick already
     * set.
     */
    public static final int REFERSH_AUTO = 0;
    public static final int REFERSH_COUPON = 1;
    public static final int REFERSH_ACTIVITY = 2;
    public static final int REFERSH_NONE = 3;
    public static final int REFERSH_SELECTED = 4;

    public interface GetPormotionListener {
        void forResult(StorePromotionResult.Entity result);
    }

    public FreshChooseView(Activity activity) {
        super(activity);
        mActivity = activity;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.menu_fresh_choose, null);
        addBottomMenu(view);
        couponButton = (Button) view.findViewById(R.id.btn_coupon);
        couponButton.setOnClickListener(this);
        couponButtonBorder = view.findViewById(R.id.btn_coupon_border);
        activityButton = (Button) view.findViewById(R.id.btn_activity);
        activityButton.setOnClickListener(this);
        activityButtonBorder = view.findViewById(R.id.btn_activity_border);
        contentListView = (ListView) view.findViewById(R.id.list_content);
        emptyView = (ViewGroup) view.findViewById(R.id.empty_view);
        errorView = (ViewGroup) view.findViewById(R.id.error_view);
        loaddingView = (ViewGroup) view.findViewById(R.id.loadding_view);
        adapter = new FreshContentAdapter();
        contentListView.setAdapter(adapter);

        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // If the menu closes before a reply, lastStoreId is still 0, so reopening for the same
        // store sends a new request.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelRequest();
            }
        });
    }

    /**
     * Tab state read by switchTo, refreshList and showEmptyView; it persists across shows of the
     * same instance.
     */
    public boolean isCouponSelected = true;

    /**
     * The fields must be assigned before loadData, because loadData reads all three.
     */
    public void showBottomMenu(long currentStoreId, GetPormotionListener listener,
                               StorePromotionResult.Entity selectedEntity) {
        showBottomMenu();
        this.currentStoreId = currentStoreId;
        this.listener = listener;
        this.selectedEntity = selectedEntity;
        loadData();
    }

    /**
     * Any earlier request object is destroyed before the new one is created. The reply is
     * delivered to safeHandler, and the loader stays visible until callBack runs.
     */
    private void requestStorePromotion() {
        if (getStorePromotionBusiness != null) {
            getStorePromotionBusiness.destroy();
            getStorePromotionBusiness = null;
        }

        getStorePromotionBusiness = new GetStorePromotionBusiness(safeHandler, mActivity);
        getStorePromotionBusiness.getPromotion(currentStoreId);

        showLoaddingView(true);
    }

    /**
     * Example: with store 5 already loaded, a call for store 7 clears the list and requests again.
     * A call for store 5 with a selection reopens the right tab without a request, and with no
     * selection it leaves the view as last shown.
     */
    private void loadData() {
        if (currentStoreId <= 0) {
            showError(true);
        } else if (currentStoreId != lastStoreId) {
            reInit();
            // Cleared before requesting, so a failed or cancelled request leaves no store marked
            // as loaded.
            lastStoreId = 0;
            currentResult = null;
            adapter.clear();
            adapter.notifyDataSetChanged();
            requestStorePromotion();
            showLoading(true);
        } else {
            if (selectedEntity != null) {
                refreshList(REFERSH_SELECTED);
            }
        }
    }

    private void cancelRequest() {
        if (getStorePromotionBusiness != null) {
            getStorePromotionBusiness.destroy();
            getStorePromotionBusiness = null;
        }
    }

    /**
     * Example for AUTO: no coupons and two activities open the activity tab, while no entries of
     * either kind fall back to the coupon tab.
     */
    private void refreshList(int type) {
        showLoading(false);
        // REFERSH_NONE comes from the third reply code, which stores a result but shows only the
        // empty panel.
        if (currentResult == null || type == REFERSH_NONE) {
            switchTo();
            showEmptyView(true);
        } else {
            showError(false);
            if (type == REFERSH_AUTO) {
                List<StorePromotionResult.Entity> coupon = currentResult.coupons;
                if (coupon != null && coupon.size() > 0) {
                    isCouponSelected = true;
                } else {
                    List<StorePromotionResult.Entity> activity = currentResult.activities;
                    if (activity != null && activity.size() > 0) {
                        isCouponSelected = false;
                    } else {
                        isCouponSelected = true;
                    }
                }
            } else if (type == REFERSH_SELECTED) {
                // promotionType 0 maps to the coupon tab and any other value to the activity tab;
                // loadData only passes this mode when selectedEntity is non-null.
                if (selectedEntity.promotionType == 0) {
                    isCouponSelected = true;
                } else {
                    isCouponSelected = false;
                }
            }
            switchTo();
            List<StorePromotionResult.Entity> list = isCouponSelected ? currentResult.coupons : currentResult.activities;
            // A missing list is treated the same as an empty one.
            if (list == null) {
                list = new ArrayList<StorePromotionResult.Entity>();
            }

            // On the coupon tab, a result with isNewVerTrade false always shows the empty panel,
            // and showEmptyView then puts up the version title instead of the coupon texts.
            if ((isCouponSelected && !currentResult.isNewVerTrade)) {
                showEmptyView(true);
            } else {
                if ((list.size() > 0)) {
                    showEmptyView(false);
                    adapter.clear();
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyView(true);
                }
            }
        }
    }

    /**
     * The chosen tab is marked selected and its border is made VISIBLE, while the other border
     * becomes GONE.
     */
    private void switchTo() {
        if (isCouponSelected) {
            couponButton.setSelected(true);
            couponButtonBorder.setVisibility(View.VISIBLE);
            activityButton.setSelected(false);
            activityButtonBorder.setVisibility(View.GONE);
        } else {
            activityButton.setSelected(true);
            activityButtonBorder.setVisibility(View.VISIBLE);
            couponButton.setSelected(false);
            couponButtonBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables both tabs after an earlier showError; the borders stay INVISIBLE until switchTo
     * shows one.
     */
    private void reInit() {
        couponButton.setEnabled(true);
        activityButton.setEnabled(true);
        couponButtonBorder.setVisibility(View.INVISIBLE);
        activityButtonBorder.setVisibility(View.INVISIBLE);
    }

    private void disableButton() {
        couponButton.setEnabled(false);
        activityButton.setEnabled(false);
        couponButtonBorder.setVisibility(View.INVISIBLE);
        activityButtonBorder.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the true case acts, hiding the empty and error panels while a request is in flight.
     */
    private void showLoading(boolean show) {
        if (show) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

    }

    /**
     * Only the true case acts; the tabs stay disabled until reInit runs for the next store change.
     */
    private void showError(boolean show) {
        if (show) {
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            disableButton();
        }
    }

    /**
     * Texts depend on the tab. The coupon tab with no result or with isNewVerTrade true uses the
     * coupon empty strings, and with isNewVerTrade false it uses the version title and a blank
     * subtitle. The activity tab uses the activity strings.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            TextView text = (TextView) emptyView.findViewById(R.id.empty_view_text);
            TextView subtext = (TextView) emptyView.findViewById(R.id.empty_view_subtext);
            if (isCouponSelected) {
                if (currentResult == null || currentResult.isNewVerTrade) {
                    text.setText(mActivity.getResources().getString(R.string.fresh_choose_coupon_empty_title));
                    subtext.setText(mActivity.getResources()
                            .getString(R.string.fresh_choose_coupon_empty_subtitle));
                } else {
                    text.setText(mActivity.getResources().getString(R.string.fresh_choose_coupon_version_title));
                    subtext.setText("");
                }
            } else {
                text.setText(mActivity.getResources().getString(R.string.fresh_choose_activity_empty_title));
                subtext.setText(mActivity.getResources()
                        .getString(R.string.fresh_choose_activity_empty_subtitle));
            }

        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when a request starts and hidden at the start of every handler callback.
     */
    private void showLoaddingView(boolean show) {
        if (show) {
            BaseLoadingView defaultLoadingView = (BaseLoadingView) loaddingView.findViewById(R.id.progress_view);
            loaddingView.setVisibility(View.VISIBLE);
        } else {
            loaddingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already selected does nothing; only a switch refreshes the list.
        if (v.getId() == R.id.btn_coupon) {
            if (!isCouponSelected) {
                isCouponSelected = true;
                refreshList(REFERSH_COUPON);
            }
        } else if (v.getId() == R.id.btn_activity) {
            if (isCouponSelected) {
                isCouponSelected = false;
                refreshList(REFERSH_ACTIVITY);
            }
        }
    }

    /**
     * Each cell is built anew by FreshChooseViewItemHelper, and contentView is not reused.
     */
    private final class FreshContentAdapter extends ListViewAdapter<StorePromotionResult.Entity> {

        @Override
        public View initListCell(int position, View contentView, ViewGroup parent) {
            final StorePromotionResult.Entity entity = (StorePromotionResult.Entity) getItem(position);
            View view = FreshChooseViewItemHelper.getFreshChooseViewItem(mActivity, entity);
            // The listener gets the entity before dismiss, and dismiss in turn runs the dismiss
            // listener that calls cancelRequest.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.forResult(entity);
                    }
                    dismiss();
                }
            });

            // Matching uses Entity.equals, so the check mark depends on how that type defines
            // equality.
            if ((selectedEntity != null && selectedEntity.equals(entity))) {
                FreshChooseViewItemHelper.setChecked(view, true);
            } else {
                FreshChooseViewItemHelper.setChecked(view, false);
            }
            return view;
        }
    }

    /**
     * Every message first hides the loader. 91070 and 91072 both record the store and result, then
     * refresh with AUTO and NONE respectively. 91071 shows the error panel and leaves lastStoreId
     * unchanged, so the next show for that store requests again.
     */
    public SafeHandlerCallBack callBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            showLoaddingView(false);
            switch (msg.what) {
                case 91070: {
                    lastStoreId = currentStoreId;
                    currentResult = (StorePromotionResult) msg.obj;
                    refreshList(REFERSH_AUTO);
                    break;
                }

                case 91071: {
                    showError(true);
                    break;
                }

                case 91072: {
                    lastStoreId = currentStoreId;
                    currentResult = (StorePromotionResult) msg.obj;
                    refreshList(REFERSH_NONE);
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Instance initializers run in textual order, so callBack must stay declared above this line
     * or the handler would receive null.
     */
    public SafeHandler safeHandler = new SafeHandler(callBack);

}
