/*
 * Builds and updates the list rows that show promotion entries. getFreshChooseViewItem inflates a
 * new row for each call and fills its logo, title, date and two prices, making any field with
 * empty text INVISIBLE so the row keeps its layout. setChecked and setDelete then toggle the check
 * and delete icons on a row built that way.
 */
package com.taobao.quatavio.ui.fresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.StorePromotionResult;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.quatavio.utils.MJUrlImageView;

public class FreshChooseViewItemHelper {

    /**
     * A new view is inflated on every call, with no recycling; entity must be non-null because its
     * fields are read directly.
     */
    public static View getFreshChooseViewItem(Context activity, StorePromotionResult.Entity entity) {
        View view = null;
        view = View.inflate(activity, R.layout.item_fresh_coupon_choose, null);
        MJUrlImageView image = (MJUrlImageView) view.findViewById(R.id.iv_image);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
        TextView dataTextView = (TextView) view.findViewById(R.id.tv_data);
        TextView nowPriceTexView = (TextView) view.findViewById(R.id.tv_now_price);
        PriceTextView orginPriceTextView = (PriceTextView) view.findViewById(R.id.tv_orgin_price);
        image.needHolder();
        // TextUtils.isEmpty is true for both null and "". INVISIBLE keeps the space, unlike the
        // GONE used for the icons below.
        if (!TextUtils.isEmpty(entity.logo)) {
            image.setVisibility(View.VISIBLE);
            image.setImageUrl(entity.logo);
        } else {
            image.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(entity.title)) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(entity.title);
        } else {
            nameTextView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(entity.validateDate)) {
            dataTextView.setVisibility(View.VISIBLE);
            dataTextView.setText(entity.validateDate);
        } else {
            dataTextView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(entity.discountPrice)) {
            nowPriceTexView.setVisibility(View.VISIBLE);
            nowPriceTexView.setText(entity.discountPrice);
        } else {
            nowPriceTexView.setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(entity.originPrice)) {
            orginPriceTextView.setVisibility(View.VISIBLE);
            orginPriceTextView.setTextViewText(entity.originPrice, true);
        } else {
            orginPriceTextView.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    /**
     * The check icon is removed from layout with GONE rather than left as a blank space.
     */
    public static void setChecked(View view, boolean check) {
        ImageView choice = (ImageView) view.findViewById(R.id.ic_choice);
        if (check) {
            choice.setVisibility(View.VISIBLE);
        } else {
            choice.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler is attached only when the icon is shown, and a null deleteListener makes a
     * tap do nothing.
     */
    public static void setDelete(View view, boolean delete, onDeleteListener deleteListener) {
        ImageView delete1 = (ImageView) view.findViewById(R.id.ic_delete);
        if (delete) {
            delete1.setVisibility(View.VISIBLE);
            delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null)
                        deleteListener.onDelete();
                }
            });
        } else {
            delete1.setVisibility(View.GONE);

        }
    }

    public interface onDeleteListener {
        void onDelete();
    }
}
