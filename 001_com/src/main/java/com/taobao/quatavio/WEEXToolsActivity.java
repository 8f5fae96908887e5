/*
 * A debug screen that chooses a development server IP, stored in shared preferences under
 * DAILY_IP_ADDRESS. Turning the toggle off hides the settings panel, clears the field and removes
 * the key. An IP is set either by typing it and tapping save or by tapping a fixed list entry, and
 * both routes store it through saveIp. IpAdapter marks the row whose part before the first '-'
 * equals the current IP, and shows no mark when nothing matches.
 */
package com.taobao.quatavio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.weex.WXEnvironment;

import java.util.ArrayList;
import java.util.List;

public class WEEXToolsActivity extends BaseActivity implements View.OnClickListener {

    private TopBar topBar;
    private ToggleButton useIpBtn;
    private LinearLayout ipSettingLl;
    private EditText inputIpEdt;
    private Button saveBtn;
    private ListView ipSelLst;
    private IpAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex_tools);
        initView();
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        useIpBtn = (ToggleButton) findViewById(R.id.use_ip_replace);
        ipSettingLl = (LinearLayout) findViewById(R.id.ip_setting);
        inputIpEdt = (EditText) findViewById(R.id.input_ip);
        saveBtn = (Button) findViewById(R.id.save);
        ipSelLst = (ListView) findViewById(R.id.ip_sel);
        // Only the left top-bar item is shown, and tapping it closes the screen.
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WEEXToolsActivity.this.finish();
            }
        });
        useIpBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After an uncheck, setIp("") finds no entry, so the row mark is cleared. Clearing
                // the text also disables save through the text watcher.
                ipSettingLl.setVisibility(useIpBtn.isChecked() ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    inputIpEdt.setText("");
                    SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove
                            ("DAILY_IP_ADDRESS").apply();
                    adapter.setIp("");
                }
            }
        });

        inputIpEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs for programmatic setText calls too, so save is enabled exactly when
                // the field holds text.
                saveBtn.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Loading the stored IP into the field fires the watcher, so save starts enabled only if
        // an IP was already stored.
        String ip = SharePreferenceHelper.getInstance().getSharedPreferences().getString("DAILY_IP_ADDRESS",
                "");
        inputIpEdt.setText(ip);
        saveBtn.setOnClickListener(this);
        // Entries have the form ip-label, and only the part before the first '-' is used as the
        // IP. For example, "X-dev02" yields "X".
        List<String> ips = new ArrayList<>();
        ips.add("203.0.113.1-dev01");
        ips.add("203.0.113.2-dev02");
        ips.add("203.0.113.3-dev03");
        ips.add("203.0.113.4-dev04");
        ips.add("203.0.113.5-dev05");
        ips.add("203.0.113.6-dev06");
        ips.add("203.0.113.7-dev07");
        ips.add("203.0.113.8-dev08");
        ips.add("203.0.113.9-dev09");
        ips.add("203.0.113.10-dev10");
        ips.add("203.0.113.11-dev11");
        // The adapter is built after the stored IP is read, so the initial mark matches the saved
        // value.
        adapter = new IpAdapter(ips, ip);
        ipSelLst.setAdapter(adapter);
        ipSelLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheckedIndex(position);
                // The row is marked first, then its IP part is written to the field and the
                // preferences.
                saveIp(((String) adapter.getItem(position)).split("-")[0]);
            }
        });
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. The
     * toast uses the Weex application context rather than this activity.
     */
    private void saveIp(String s) {

        inputIpEdt.setText(s);
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString("DAILY_IP_ADDRESS",
                s).apply();
        Toast.makeText(WXEnvironment.getApplication(), "ip设置成功!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.save) {

            // The typed text is stored without any format check. The list mark then moves only if
            // the text exactly equals an entry's IP part, and is cleared otherwise.
            saveIp(inputIpEdt.getText().toString());
            adapter.setIp(inputIpEdt.getText().toString());
        }
    }

    class IpAdapter extends BaseAdapter {

        private List<String> ips;
        /**
         * -1 means no row is marked.
         */
        private int checkedIndex = -1;

        public IpAdapter(List<String> ips, String ip) {
            this.ips = ips;
            // findIndex already sets checkedIndex on a match; this assignment also covers the
            // no-match case with -1.
            checkedIndex = findIndex(ip);
        }

        @Override
        public int getCount() {
            return ips.size();
        }

        @Override
        public Object getItem(int position) {
            return ips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are recycled, and the holder keeps their child lookups so each bind only
            // updates text and mark visibility.
            if (convertView == null) {
                convertView = LayoutInflater.from(WEEXToolsActivity.this).inflate(R.layout.item_ip, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ipTv = (TextView) convertView.findViewById(R.id.ip);
                viewHolder.selIc = (ImageView) convertView.findViewById(R.id.sel_ic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ipTv.setText(ips.get(position));
            viewHolder.selIc.setVisibility(checkedIndex == position ? View.VISIBLE : View.GONE);
            return convertView;
        }

        public void setCheckedIndex(int index) {
            this.checkedIndex = index;
            this.notifyDataSetChanged();
        }

        public void setIp(String ip) {
            setCheckedIndex(findIndex(ip));
        }

        /**
         * Returns the first entry whose IP part equals the argument, or -1. It updates
         * checkedIndex itself only on a match, so callers assign the result to cover the miss.
         */
        private int findIndex(String ip) {
            int index = -1;
            for (int i = 0; i < ips.size(); i++) {
                String[] split = ips.get(i).split("-");
                if (split[0].equals(ip)) {
                    index = i;
                    checkedIndex = index;
                    break;
                }
            }
            return index;
        }
    }

    class ViewHolder {
        public ImageView selIc;
        public TextView ipTv;

        /**
         * The private constructor is still reachable from WEEXToolsActivity because ViewHolder is
         * nested in it.
         */
        private ViewHolder() {
        }
    }
}
