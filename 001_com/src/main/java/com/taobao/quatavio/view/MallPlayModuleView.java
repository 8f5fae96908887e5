/*
 * Shows a header, a more link and a list of picture models through MallPlayViewAdapter. Tapping a
 * row opens that model's redirect URL and reports a FashionEnter click with its details. Tapping
 * the header or the more link opens the url set by setUrl, if there is one.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.MallPlayViewAdapter;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class MallPlayModuleView extends SimpleView implements View.OnClickListener {
    public MallPlayViewAdapter adapter;
    public String url;
    public List<MallDetailResult2.PicModel> modles;

    public MallPlayModuleView(Context context) {
        super(context, R.layout.layout_mall_module_play);
    }

    @Override
    public void initView(View view) {
        ViewGroup ltHead = (ViewGroup) view.findViewById(R.id.head);
        View more = view.findViewById(R.id.more);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is created here, so bind works only after initView has run.
        adapter = new MallPlayViewAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the list last passed to bind, which is the same list
                // the adapter shows.
                if(modles != null) {
                    MallDetailResult2.PicModel model = modles.get(position);
                    if(model != null) {
                        NavUtil.startWithUrl(getContext(), model.redirectUrl);
                        Properties properties = getFashionProperties(position);
                        TBSUtil.ctrlClicked(getContext(), "FashionEnter", properties);
                    }
                }

            }
        });
        ltHead.setOnClickListener(this);
        more.setOnClickListener(this);

    }

    /**
     * Returns an empty Properties when no list is bound or the position is out of range; the list
     * size and position are stored as strings.
     */
    private Properties getFashionProperties(int position) {
        Properties properties = new Properties();
        if(modles != null && position < modles.size()) {
            MallDetailResult2.PicModel model = modles.get(position);
            properties.put("title", model.name);
            properties.put("url", model.redirectUrl);
            properties.put("total", "" + modles.size());
            properties.put("pos", "" + position);
            properties.put("url", "" + model.redirectUrl);
        }
        return properties;
    }


    /**
     * The list is kept as well as bound, so row clicks can look up the model at a position.
     */
    public void bind(List<MallDetailResult2.PicModel> models) {
        adapter.bind(models);
        this.modles = models;
    }

    @Override
    public void onClick(View v) {
        // Header and more clicks do nothing while url is null or empty.
        if(!TextUtils.isEmpty(url)) {
            NavUtil.startWithUrl(getContext(), url);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
