/*
 * Shows one activation question with an answer field and checks whether a required question has
 * been answered. Callers get it through the underscore subclass, which inflates the layout and
 * fills the three view fields, and then call bind with the question model. getAnswer and isAble
 * read the live text of the answer field, and isAble also reads the stored question, so bind must
 * run first.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.model.ActivationQuestion;

public class LeaguerActivationQuestionView extends LinearLayout{

    /**
     * The answer field, question label and spacer are assigned by the subclass after inflation and
     * stay null until then.
     */
    EditText answerEt;

    TextView questionText;

    View blankView;

    private ActivationQuestion question;

    public LeaguerActivationQuestionView(Context context) {
        super(context);
    }

    /**
     * A required question's text is formatted through a string resource, and the last character of
     * the result is colored red. A default answer is written only when it is non-empty, so an
     * empty default leaves the field as it was. The spacer is hidden for the last item.
     */
    public void bind(ActivationQuestion question,boolean isLast){
        this.question = question;
        if(question.isNecessary){
            String text = getResources().getString(R.string.leaguer_question_necessary_text,question.question);
            SpannableStringBuilder style=new SpannableStringBuilder(text);
            // highlight the trailing "required" marker
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                    text.length() - 1, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            questionText.setText(style);
        }else {
            questionText.setText(question.question);
        }
        if(!TextUtils.isEmpty(question.defaultAnswer)){
            answerEt.setText(question.defaultAnswer);
        }
        if(isLast){
            blankView.setVisibility(View.GONE);
        }else {
            blankView.setVisibility(View.VISIBLE);
        }
        if(question.isPhoneNumber){
            answerEt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    public ActivationQuestion getQuestionModel(){
        return question;
    }

    public String getQuestion(){
        return question.question;
    }

    public String getAnswer(){
        return answerEt.getText().toString().trim();
    }

    public void setTextWathcher(TextWatcher textWatcher){
        answerEt.addTextChangedListener(textWatcher);
    }

    /**
     * Optional questions always pass. A required one passes only when the trimmed answer is
     * non-empty, so an answer of three spaces fails.
     */
    public boolean isAble(){
        if(!question.isNecessary){
            return true;
        }
        if(TextUtils.isEmpty(answerEt.getText().toString().trim())){
            return false;
        }else {
            return true;
        }
    }
}
