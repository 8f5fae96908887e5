/*
 * Provides a minimal custom tab for a material TabLayout, with a title text and an underline view
 * below it. A tab is shown as selected by making the underline visible and turning the title red.
 * setSelect(true) first uses the TabLayout passed to setTabLayout to deselect every tab whose tag
 * is a ConciseTabView. Selection is therefore exclusive only after setTabLayout is called and each
 * tab's tag is set to its view.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

/**
 * 极简风格的tab
 *
 */
public class ConciseTabView extends LinearLayout {

    private View viewDevide;
    private TextView tvTitle;
    /**
     * Zero means not yet set; setTitle measures it once, and later titles keep that first width.
     */
    private int underTabLineWidth = 0;//下边的tab线宽
    //保存Tablayout的变量
    private TabLayout mTabLayout;

    public ConciseTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ConciseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConciseTabView(Context context) {
        super(context);
        initView();
    }

    //将tab的状态也封装起来,tab选中时主动调用这个静态方法
    public static void changeTabStatus(TabLayout.Tab tab){
        // A tab whose tag is null or another type is ignored.
        if(tab.getTag() instanceof ConciseTabView){
            ((ConciseTabView)tab.getTag()).setSelect(true);
        }
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.tablayout_customer, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.white);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        viewDevide = findViewById(R.id.view_devide);

    }

    /**
     * Deselects all tagged tabs, this one included; does nothing until setTabLayout has been
     * called.
     */
    public void clearDevideBg(){
        if(null != mTabLayout){
            if(mTabLayout.getTabCount() > 0 ){
                for (int i=0;i < mTabLayout.getTabCount();i++){
                    if(  mTabLayout.getTabAt(i).getTag() instanceof ConciseTabView){
                        ((ConciseTabView) mTabLayout.getTabAt(i).getTag()).setSelect(false);
                    }
                }
            }
        }
    }

    public void setBottomLineGone(){
        viewDevide.setVisibility(View.GONE);
    }

    //设置隐藏padding
    public void setNotPadding(){
    	setPadding(0, 0, 0, 0);
    }

    public void setSelect(boolean select) {
        if(select){
            // Clearing runs before showing this underline, because clearing also hides this view's
            // own line.
            clearDevideBg();
            viewDevide.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(getResources().getColor(R.color.new_red));
        }else{
        	// INVISIBLE keeps the line's space, so the tab's height stays the same across states.
        	viewDevide.setVisibility(View.INVISIBLE);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void setTabLayout(TabLayout tabLayout){
        mTabLayout = tabLayout;
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tvTitle.setText(title);
        // If the title measures 60 px and 10dp is 30 px, the underline is 90 px wide.
        if(underTabLineWidth <= 0){
            Paint p=new Paint();
            p.setTextSize(tvTitle.getTextSize());
            int width= (int) p.measureText(title);
            underTabLineWidth = width+ UIUtils.dip2px(getContext(),10.0F);
        }
        LayoutParams layoutParams = new LayoutParams(underTabLineWidth, UIUtils.dip2px(getContext(),2.0F));
        layoutParams.topMargin = UIUtils.dip2px(getContext(), 4.0F);//设置距离顶部的距离，这样就不会集中在TextView的中心了
        layoutParams.bottomMargin = UIUtils.dip2px(getContext(), 5.0F);//设置距离底部的距离
        viewDevide.setLayoutParams(layoutParams);
    }

    /**
     * Call before setTitle to skip measuring; a value of zero or less makes setTitle measure
     * again.
     */
    public void setUnderTabLineWidth(int viewWidth){
        this.underTabLineWidth = viewWidth;
    }
}
