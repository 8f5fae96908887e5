/*
 * Builds a pop-up menu that lays tab entries out in a four-column grid with a close button, and
 * hands data and click handling to the grid's adapter. The constructor inflates and wires
 * everything before passing the root view to addTopMenu, so notifyDatas and setItemClickListener
 * can be called any time after construction. Both ignore the call when the adapter is missing, and
 * notifyDatas also ignores a null list.
 */
package com.taobao.quatavio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.adapter.CategoryTopMenuAdapter;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.ui.view.widget.TopMenu;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.tablayout.TabBean;

import java.util.List;

public class CategoryTopMenu extends TopMenu{

    private View closeView;
    private RecyclerView recyclerView;
    private View rootView;
    private CategoryTopMenuAdapter menuAdapter;

    public CategoryTopMenu(Context context) {
        super(context);
        initPopUpMenu(context);
    }

    private void initPopUpMenu(Context context){
        // Inflates with mContext from the superclass, not the context parameter, and with no
        // parent.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.menu_home_category, null);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView_category);
        closeView = rootView.findViewById(R.id.iv_close);
        menuAdapter = new CategoryTopMenuAdapter(context);
        // The column count 4 must match the column field in MyGridSpacingItemDecoration, which
        // uses it to find the first cell of each row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView.addItemDecoration(new MyGridSpacingItemDecoration());
        recyclerView.setAdapter(menuAdapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        addTopMenu(rootView);
    }

    public void notifyDatas(List<TabBean> tabBeans){
        if (menuAdapter != null && tabBeans != null){
            menuAdapter.updateDatas(tabBeans);
        }
    }
    public void setItemClickListener(CategoryTopMenuAdapter.OnRecyclerViewItemClickListener listener){
        if (menuAdapter != null){
            menuAdapter.setmOnItemClickListener(listener);
        }
    }

    /**
     * Adds a fixed left gap between cells in a row and a bottom gap under every cell. With four
     * columns, position 5 gives 5 % 4 = 1, so it gets a 12dp left inset, while position 4 starts a
     * row and gets none.
     */
    public class MyGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;
        private final int column;
        private final int bottomSpace;

        public MyGridSpacingItemDecoration() {
            column = 4;
            // Both gaps are converted to pixels once, using the application context.
            space = UIUtils.dip2px(CommonApplication.sApp, 12);
            bottomSpace = UIUtils.dip2px(CommonApplication.sApp, 18);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            if (position % column == 0){
                outRect.left = 0;
            } else {
                outRect.left = space ;
            }

            outRect.right = 0;

            outRect.top = 0;

            outRect.bottom = bottomSpace;
        }
    }

}
