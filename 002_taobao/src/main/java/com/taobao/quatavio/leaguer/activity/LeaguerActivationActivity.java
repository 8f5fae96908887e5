/*
 * Shows a card-activation form: once views are bound, it asks the presenter for the questions for
 * cardNo, builds one question view per question, and enables the activate button only while every
 * view reports itself able. Pressing the button collects the phone answer and a required
 * question/answer pair and hands them with cardNo to the presenter, which reports back through the
 * LeaguerActivationView callbacks. Those callbacks toggle a progress dialog and replace a single
 * shared dialogFragment with a success or failure dialog. Extras must be read and setPresenter
 * called before afterViews runs, since afterViews uses both cardNo and presenter.
 */
package com.taobao.quatavio.leaguer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment_;
import com.taobao.quatavio.leaguer.model.ActivationQuestion;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerActivationPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerActivationPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerActivationView;
import com.taobao.quatavio.leaguer.view.LeaguerActivationQuestionView;
import com.taobao.quatavio.leaguer.view.LeaguerActivationQuestionView_;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InputMethodScrollView;
import com.taobao.quatavio.ui.view.TopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LeaguerActivationActivity extends ScrollActivity implements TextWatcher, LeaguerActivationView {

    InputMethodScrollView scrollView;
    LinearLayout questionLayout;
    ViewGroup successLayout;
    Button activeBtn;
    TopBar topBar;

    /**
     * The one dialog on screen at a time; each show method dismisses and drops the previous one
     * before building a new one, and onDestroy dismisses it if it is still attached.
     */
    LeaguerDialogFragment dialogFragment;
    LeaguerActivationPresenter presenter;
    /**
     * Holds the question views in the same order they were added to questionLayout; confirmBtn and
     * updateButton read only this list, not the layout's children.
     */
    List<LeaguerActivationQuestionView> qestionViews = new ArrayList<LeaguerActivationQuestionView>();

    /**
     * Filled from extras; a missing key leaves cardNo null, fromMember false and templateId 0.
     */
    String cardNo;
    boolean fromMember;
    long templateId;

    public static final String CARD_NO_EXTRA = "CARDNO";
    public static final String FROM_MEMBER_EXTRA = "FROMMEMBER";
    public static final String TEMPLATE_ID_EXTRA = "TEMPLATEID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before processExtraData, so any change it makes to this intent's extras is seen
        // there.
        LeaguerNavUrls.handleLeaguerActivationIntent(this.getIntent());
        processExtraData();
        // The new presenter is not stored here; the presenter field is set only through
        // setPresenter.
        new LeaguerActivationPresenterImpl(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result code 10 and finishes, the same as the top bar's left icon, instead of
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(10);
            finish();
        }

        return true;
    }

    private void processExtraData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey(CARD_NO_EXTRA)) {
                cardNo = extras.getString(CARD_NO_EXTRA);
            }
            if (extras.containsKey(FROM_MEMBER_EXTRA)) {
                fromMember = extras.getBoolean(FROM_MEMBER_EXTRA, false);
            }
            if (extras.containsKey(TEMPLATE_ID_EXTRA)) {
                templateId = extras.getLong(TEMPLATE_ID_EXTRA);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    void afterViews() {
        topBar.setTopBarItemVisible(true,false,false,false,false);
        // 设置左边图片响应事件
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });
        // 设置标题
        topBar.setTitle(getString(R.string.leaguer_activation_title));
        // Needs cardNo from the extras and a presenter already set; the answer arrives through
        // refreshWithQuestions or failGetQuestions.
        presenter.getQuestions(cardNo);
        scrollView.setOnInputMethodChangedListener(new InputMethodScrollView.OnInputMethodChangedListener() {
            @Override
            public void onInputMethodChanged(boolean imShown) {
                // Hides the success area while the soft keyboard is up and shows it again when the
                // keyboard closes.
                if (imShown) {
                    successLayout.setVisibility(View.GONE);
                } else {
                    successLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void confirmBtn() {
        String question = "";
        String phoneNum = "";
        String answer = "";
        // Phone is checked first, so a question flagged both ways counts as the phone. If several
        // required questions exist, the last one wins: for name (required), phone, id (required)
        // the pair sent is the id question and its answer. Values not found stay empty strings.
        for (LeaguerActivationQuestionView qView : qestionViews) {

            // 遍历所有控件  取出必填问题  和手机号码
            if (qView.getQuestionModel().isPhoneNumber) {
                phoneNum = qView.getAnswer();
            } else if (qView.getQuestionModel().isNecessary) {
                question = qView.getQuestion();
                answer = qView.getAnswer();
            }
        }
        presenter.activeCard(cardNo, question, answer, phoneNum);
    }

    @Override
    public void setPresenter(LeaguerActivationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void failGetQuestions() {
        showFailDialog(getString(R.string.leaguer_leaguer_activation_fail));
    }

    @Override
    public void activeCardSuccess(long mallId) {
        // The OK result is set as soon as activation succeeds, before the user confirms the
        // dialog.
        setResult(RESULT_OK);
        showSuccessDialog(mallId);
    }

    @Override
    public void failActiveCard() {
        showFailDialog(getString(R.string.leaguer_leaguer_active_fail));
    }

    @Override
    public void refreshWithQuestions(List<ActivationQuestion> questions) {
        // A null or empty list leaves the current views and button state untouched.
        if (null != questions && questions.size() > 0) {
            questionLayout.removeAllViews();
            qestionViews.clear();
            questionLayout.setVisibility(View.VISIBLE);
            int count = questions.size();
            for (int i = 0; i < count; i++) {
                LeaguerActivationQuestionView qView = LeaguerActivationQuestionView_.build(this);
                // Only the last question gets true as the second argument; with 3 questions that
                // is index 2.
                qView.bind(questions.get(i), i == count - 1);
                // Each view reports typing to this activity, so onTextChanged reruns updateButton
                // on every edit.
                qView.setTextWathcher(this);
                questionLayout.addView(qView);
                qestionViews.add(qView);
            }
            updateButton();
        }
    }

    private void showSuccessDialog(final long mallId) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dialogFragment = LeaguerDialogFragment_.builder().build().setSuccess(true)
                .setContent(getResources().getString(R.string.leaguer_leaguer_active_success))
                .setBtnText(getResources().getString(R.string.leaguer_leaguer_active_success_btn))
                .setCallBack(new LeaguerDialogFragment.CallBack() {
                    @Override
                    public void doConfirm() {
                        // 去会员中心
                        String url = "miaojie://membership/membershipCard" + "?mallId=" + mallId;
                        NavUtil.startWithUrl(LeaguerActivationActivity.this, url);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        // The event is posted when the dialog is shown, not when the user confirms it.
        if (fromMember) {
            // 从会员中心进来需要刷新  将事件post出去
            EventBus.getDefault().post(new CardPaySucessEvent(cardNo, templateId));
        }
        dialogFragment.show(getSupportFragmentManager());
    }

    private void showFailDialog(String content) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        // A failure dialog gets no callback here, only content and button text.
        dialogFragment = LeaguerDialogFragment_.builder().build().setSuccess(false)
                .setContent(content)
                .setBtnText("确认");
        dialogFragment.show(getSupportFragmentManager());
    }

    private void updateButton() {
        // The button is enabled only if every view's isAble is true; the first false stops the
        // scan, and an empty list leaves it enabled.
        boolean isValid = true;
        for (LeaguerActivationQuestionView qView : qestionViews) {
            if (!qView.isAble()) {
                isValid = false;
                break;
            }
        }
        activeBtn.setEnabled(isValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
