/*
 * Shows a list of tags in a grid inside a full-width, focusable popup that animates in and closes
 * when its blank area or anything outside it is touched. Callers construct it, set a
 * TagPopListener, then call bind with the tags. A tapped cell is offered to the listener, and only
 * when the listener returns true is that tag marked selected in the adapter and the popup
 * dismissed.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.MallTagPopGridAdapter;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.List;

public class MallTagPopWindow extends PopupWindow implements View.OnClickListener {
    private GridView gridView;
    private View blank;
    private Context mContext;
    private MallTagPopGridAdapter adapter;
    /**
     * Returning true from selectTag accepts the tap, so the tag is highlighted and the popup
     * closes; false leaves both unchanged.
     */
    public interface TagPopListener{
        boolean selectTag(TagInfo t);
    }
    private TagPopListener listener;
    public MallTagPopWindow(Context context){
        super(context);
        this.mContext = context;
        init();
    }

    public void setListener(TagPopListener l){
        listener = l;
    }
    private void init(){
        View content = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_mall_tag_window,null);
        gridView = (GridView)content.findViewById(R.id.gridView);
        blank = content.findViewById(R.id.blank);
        setContentView(content);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup, because
        // PopupWindow needs one for that on older platforms.
        this.setBackgroundDrawable(new BitmapDrawable());
        blank.setOnClickListener(this);
        setAnimationStyle(R.style.tag_pop_anim_style);
    }

    /**
     * A null list is ignored and any earlier adapter stays in place; the click handler indexes
     * straight into this same list, so it must match what the adapter shows.
     */
    public void bind(final List<TagInfo> tags){
        if(tags == null){
            return;
        }
        adapter = new MallTagPopGridAdapter(mContext,tags);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TagInfo t = tags.get(position);
                if(listener != null && listener.selectTag(t)){
                    setSelect(t);
                    MallTagPopWindow.this.dismiss();
                }
            }
        });
    }

    /**
     * Depends on bind having run first, because the adapter is only created there.
     */
    public void setSelect(TagInfo t){
        adapter.setSelectItemId(t.id);
    }
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
