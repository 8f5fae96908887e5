/*
 * Shows each TagInfo in the list as one text cell with its tag name, coloring the text with a
 * highlight color when the tag's id equals the selected id. Cells are recycled: the first
 * inflation stores a Holder in the view's tag, and later calls reuse it. The selected id comes
 * from the constructor or from setSelectItemId.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.List;

public class MallTagPopGridAdapter extends BaseAdapter {
    private List<TagInfo> taglist;
    private Context context;
    /**
     * Defaults to 0, so a tag whose id is 0 is shown as selected until another id is set.
     */
    private long selectItemId = 0;

    public MallTagPopGridAdapter(Context context, List<TagInfo> taglist) {
        this.context = context;
        this.taglist = taglist;
    }

    public MallTagPopGridAdapter(Context context, List<TagInfo> taglist, int selectItemId) {
        this.context = context;
        this.taglist = taglist;
        this.selectItemId = selectItemId;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size sets how many cells exist.
        return taglist.size();
    }

    @Override

    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // Holder cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_filter_item, null);
            holder = new Holder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TagInfo tagInfo = taglist.get(position);
        //我先用这个粗暴的方法判断是否选中
        if(selectItemId == tagInfo.id){
            holder.tv.setTextColor(context.getResources().getColor(R.color.common_red_bg_color));
        }else{
            holder.tv.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
        }

        holder.tv.setText(tagInfo.tagName);
        return convertView;
    }

    class Holder {
        TextView tv;
    }

    /**
     * Only stores the id; visible cells change color the next time getView runs for them.
     */
    public void setSelectItemId(long id){
        selectItemId = id;
    }
}
