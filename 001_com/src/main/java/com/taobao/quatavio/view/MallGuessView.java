/*
 * Shows one row of two recommendation cells side by side, each holding a coupon view and an item
 * view that are created once and toggled. The caller sets the row's position with setPos and then
 * calls bind with the left and right models. bind picks which child view is shown from the model's
 * type, and setBlank toggles a separate blank view. The left cell is reported at pos and the right
 * cell at pos + 1, so pos should count cells rather than rows.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.view.guess.GuessCouponView;
import com.taobao.quatavio.view.guess.GuessNewItemView;

public class MallGuessView extends SimpleView {
    // 控件
    public ViewGroup left, right;
    public View blank;
    public GuessCouponView leftCouponView, rightCouponView;
    public GuessNewItemView leftItemView, rightItemView;

    /**
     * Position of the left cell; bind reads it, so setPos must run before bind for the children to
     * get the right positions.
     */
    public int pos;

    public MallGuessView(Context context) {
        super(context, R.layout.layout_guess_view);
    }

    @Override
    public void initView(View view) {
        // One shared params object gives every child full width and wrap-content height inside its
        // cell.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        blank = findViewById(R.id.blank);

        leftCouponView = new GuessCouponView(getContext());
        leftItemView = new GuessNewItemView(getContext());

        left.addView(leftCouponView, lp);
        left.addView(leftItemView, lp);

        // Both children start hidden, so a cell shows nothing until bind picks one for a known
        // type.
        leftCouponView.setVisibility(GONE);
        leftItemView.setVisibility(GONE);

        rightCouponView = new GuessCouponView(getContext());
        rightItemView = new GuessNewItemView(getContext());

        right.addView(rightCouponView, lp);
        right.addView(rightItemView, lp);

        rightCouponView.setVisibility(GONE);
        rightItemView.setVisibility(GONE);
    }

    /**
     * The parameters named left and right shadow the container fields, which is why the containers
     * are reached through this.left and this.right.
     */
    public void bind(GuessModel left, GuessModel right, long mallId, String uuid, String bucketId) {
        if (left != null) {
            this.left.setVisibility(VISIBLE);

            // 券类型用券视图，类型 8 用商品视图
            switch (left.type) {
                // Types 0, 1, 2, 5 and 9 go to the coupon view and type 8 to the item view.
                // Showing one child always hides the other, so a rebind with a different type
                // swaps them cleanly.
                case 0:
                case 1:
                case 2:
                case 5:
                case 9:

                    leftCouponView.setPos(pos);
                    leftCouponView.bind(mallId, uuid, bucketId, left);

                    leftCouponView.setVisibility(VISIBLE);
                    leftItemView.setVisibility(GONE);

                    break;

                case 8:

                    leftItemView.setPos(pos);
                    leftItemView.bind(mallId, uuid, bucketId, left);

                    leftItemView.setVisibility(VISIBLE);
                    leftCouponView.setVisibility(GONE);

                    break;

                // An unknown type makes the cell visible but leaves both children in whatever
                // state they were in before.
                default:
                    break;
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a lone left or right
            // card stays in its own column.
            this.left.setVisibility(INVISIBLE);
        }


        if (right != null) {
            this.right.setVisibility(VISIBLE);

            switch (right.type) {
                case 0:
                case 1:
                case 2:
                case 5:
                case 9:

                    // The right cell is numbered one past the left; for example, pos 4 gives
                    // positions 4 and 5.
                    rightCouponView.setPos(pos + 1);
                    rightCouponView.bind(mallId, uuid, bucketId, right);

                    rightCouponView.setVisibility(VISIBLE);
                    rightItemView.setVisibility(GONE);

                    break;

                case 8:

                    rightItemView.setPos(pos + 1);
                    rightItemView.bind(mallId, uuid, bucketId, right);

                    rightItemView.setVisibility(VISIBLE);
                    rightCouponView.setVisibility(GONE);

                    break;

                default:
                    break;
            }
        } else {
            this.right.setVisibility(INVISIBLE);
        }
    }

    public void setBlank(boolean isBlank) {
        if (isBlank) {
            blank.setVisibility(VISIBLE);
        } else {
            blank.setVisibility(GONE);
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
