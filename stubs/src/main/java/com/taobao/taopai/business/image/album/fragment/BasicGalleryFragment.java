/* Stand-in for the image picker's pages (com.taobao.taopai.business.image.album.fragment): a grid of the device's pictures to pick from. See README. */
package com.taobao.taopai.business.image.album.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures (media store, newest first) in a grid. A tap checks or unchecks a picture
 * (no more than the config's maximum); OK compresses the checked pictures and goes on to the image
 * editing page with them, as the preview page does. Back closes the picker unpicked.
 */
public abstract class BasicGalleryFragment extends Fragment {

    static final int REQUEST_CODE_EDIT = 132;

    protected final List<MediaImage> images = new ArrayList<>();
    protected final List<MediaImage> checked = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView ensure;

    /** Whether more than one picture may be checked. */
    protected abstract boolean isMultiple();

    private int maxCount() {
        return isMultiple() ? Pissarro.instance().getConfig().getMaxSelectCount() : 1;
    }

    private void load() {
        images.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                MediaImage m = new MediaImage();
                m.setId(c.getLong(0));
                m.setPath(c.getString(1));
                m.setMimeType(c.getString(2));
                m.setWidth(c.getInt(3));
                m.setHeight(c.getInt(4));
                images.add(m);
            }
        }
    }

    /** Checks or unchecks the picture at position; false when the maximum is reached. */
    public boolean toggle(int position) {
        MediaImage m = images.get(position);
        if (checked.remove(m)) {
            update();
            return true;
        }
        if (!isMultiple()) {
            checked.clear();
        } else if (checked.size() >= maxCount()) {
            return false;
        }
        checked.add(m);
        update();
        return true;
    }

    private void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (ensure != null) {
            ensure.setEnabled(!checked.isEmpty());
        }
    }

    /** Compresses the checked pictures, then opens the editing page with them. */
    public void ensure() {
        if (checked.isEmpty()) {
            return;
        }
        new CompressTaskManager(getContext()).startCompress(new ArrayList<>(checked), compressed -> {
            Activity activity = getActivity();
            TaopaiParams params = getArguments() == null ? null
                    : (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            if (activity == null || params == null) {
                return;
            }
            ArrayList<MediaImage> picked = new ArrayList<>();
            for (Image image : compressed) {
                MediaImage m = new MediaImage();
                m.setPath(image.getPath());
                m.setId(image.getLongId());
                picked.add(m);
            }
            Bundle args = new Bundle();
            args.putSerializable("pissaro_taopai_param", params);
            args.putParcelableArrayList("PREVIEW_CHECKED", picked);
            TPControllerInstance.getInstance(activity).nextTo(
                    PageUrlConstants.getImageEditPage(params.bizScene, activity), args, REQUEST_CODE_EDIT, "");
        });
    }

    /** Back closes the picker with nothing picked. */
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        load();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                ImageView picture = new ImageView(parent.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(picture, new FrameLayout.LayoutParams(size, size));
                CheckableView check = new CheckableView(parent.getContext());
                cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                FrameLayout cell = (FrameLayout) holder.itemView;
                MediaImage m = images.get(position);
                ImageSupport.setImagePath((ImageView) cell.getChildAt(0), m.getPath());
                CheckableView check = (CheckableView) cell.getChildAt(1);
                int index = checked.indexOf(m);
                if (index >= 0) {
                    check.setNumber(index + 1);
                } else {
                    check.setChecked(false);
                }
                cell.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ensure = new TextView(inflater.getContext());
        ensure.setId(R.id.ensure);
        ensure.setText(R.string.taopai_pissarro_ensure);
        ensure.setTextColor(Color.WHITE);
        ensure.setGravity(Gravity.CENTER);
        ensure.setEnabled(false);
        ensure.setOnClickListener(v -> ensure());
        root.addView(ensure, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(48 * getResources().getDisplayMetrics().density)));
        return root;
    }
}
