/*
 * One row of the guess list: two GuessNewItemView cells side by side under an optional top header,
 * filled by bind. setPos must be called before bind, because the left cell takes pos and the right
 * cell takes pos + 1.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.view.guess.GuessNewItemView;

public class MallNewGuessView extends SimpleView {
    private int pos;
    private GuessNewItemView leftItemView,rightItemView;
    private View top;

    public MallNewGuessView(Context context) {
        super(context, R.layout.layout_new_guess_view);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void initView(View view) {
        top = findViewById(R.id.top);
        leftItemView =  (GuessNewItemView)findViewById(R.id.left);
        rightItemView =  (GuessNewItemView)findViewById(R.id.right);
    }

    public void bind(boolean isShowTop,GuessModel left,GuessModel right,long activityId,String mallId,String mallName){
        if(isShowTop){
            top.setVisibility(View.VISIBLE);
        }else{
            top.setVisibility(View.GONE);
        }
        if(left!=null){
            leftItemView.setVisibility(View.VISIBLE);
            leftItemView.setPos(pos);
            leftItemView.bind(activityId,mallId,mallName,left);
        }else{
            // INVISIBLE keeps the empty cell's space in the layout, so the remaining cell does not
            // move.
            leftItemView.setVisibility(View.INVISIBLE);
        }
        if(right!=null){
            rightItemView.setVisibility(View.VISIBLE);
            // A row set to pos 4 numbers its cells 4 and 5.
            rightItemView.setPos(pos+1);
            rightItemView.bind(activityId,mallId,mallName,right);
        }else{
            rightItemView.setVisibility(View.INVISIBLE);
        }
    }
}
