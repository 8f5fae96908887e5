/*
 * Fills a card row from a MyCardsModel in one of two looks: bound, showing the level view and the
 * first card's image and names, or unbound, showing the model's own image, name and tip. The view
 * fields stay null here until MyCardItemView_ looks them up after inflation, so bind needs an
 * instance made by its build.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.model.MyCardsModel;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.verify.Verifier;
import com.taobao.shoppingstreets.view.LeaguerLevelView;

public class MyCardItemView extends LinearLayout{

	TextView title;
	
	LeaguerLevelView leavelView;
	
	ImageView imageView;

	TextView subTitle;
	
	ViewGroup unBindLayout;

	public MyCardItemView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public void bind(MyCardsModel model) {
		if (model.binding) {//绑定状态
			leavelView.setVisibility(View.VISIBLE);
			unBindLayout.setVisibility(View.GONE);
			// Only the first card is shown. With a null or empty list, the image and texts keep
			// whatever an earlier bind set.
			if (model.cardList != null && model.cardList.size() >0) {
				MyCardsModel.MyCardItem item = model.cardList.get(0);
				PhenixUtils.showImageWithoutDecide(item.backgroundUrl, imageView, null);
				title.setText(item.channelFullName);
				leavelView.bindData(item.displayName, item.level+"", "black");
			}
		}else { //非绑定状态
			leavelView.setVisibility(View.GONE);
			unBindLayout.setVisibility(View.VISIBLE);
			PhenixUtils.showImageWithoutDecide(model.backgroundUrl, imageView, null);
			title.setText(model.channelFullName);
			subTitle.setText(model.tip);
		}
	}
}
