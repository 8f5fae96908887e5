/* Stand-in for the Taobao media picker (com.taobao.android.mediapick.*): a grid of the device's pictures or videos from MediaStore. See README. */
package com.taobao.android.mediapick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.taobao.android.mediapick.datasource.MediaDataSource;
import com.taobao.android.mediapick.media.Media;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker: a grid of the data source's items, each shown by the registered cell for its kind. A
 * tap on a cell's pick view picks or lets go the item, within the pick mode and the maximum count; a
 * tap elsewhere on the cell (anywhere on it when it has no pick view) reports a click.
 */
public class MediaPickClient implements IMediaPickClient {
    private final Activity activity;
    private final GridView grid;
    private final ThumbnailLoader loader = new ThumbnailLoader();
    private final Map<Class<?>, Class<? extends BaseCellView>> cells = new LinkedHashMap<>();
    private final List<Media> picked = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private MediaDataSource dataSource;
    private PickMode pickMode = PickMode.MUTIP;
    private int maxPickCount = Integer.MAX_VALUE;
    private EventListener listener;

    private MediaPickClient(Activity activity) {
        this.activity = activity;
        this.grid = new GridView(activity);
        grid.setNumColumns(new UISytle().columnCount);
        grid.setAdapter(adapter);
    }

    public static IMediaPickClient create(Activity activity) {
        return new MediaPickClient(activity);
    }

    @Override
    public View getView() {
        return grid;
    }

    @Override
    public void setPickMode(PickMode mode) {
        this.pickMode = mode;
    }

    @Override
    public void setMaxPickCount(int count) {
        this.maxPickCount = count;
    }

    @Override
    public void setUIStyle(UISytle style) {
        grid.setNumColumns(Math.max(1, style.columnCount));
        grid.setHorizontalSpacing(style.gapWidth);
        grid.setVerticalSpacing(style.gapWidth);
        grid.setBackgroundColor(style.gapColor);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) {
        this.dataSource = dataSource;
        picked.clear();
        if (dataSource != null) {
            dataSource.load(activity);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public MediaDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void registerCell(Class<? extends BaseCellView> cellClass) {
        Type t = cellClass.getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                cells.put((Class<?>) arg, cellClass);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public List<Media> getPickedMediaList() {
        return picked;
    }

    @Override
    public void unPickMedia(Media media, int position) {
        if (picked.remove(media)) {
            if (listener != null) {
                listener.onMediaUnPicked(media, position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private Class<? extends BaseCellView> cellFor(Media media) {
        for (Class<?> c = media.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends BaseCellView> cell = cells.get(c);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    private void togglePick(BaseCellView cell, Media media, int position) {
        if (picked.remove(media)) {
            if (listener != null) {
                listener.onMediaUnPicked(media, position);
            }
        } else {
            if (pickMode == PickMode.SINGLE && !picked.isEmpty()) {
                Media former = picked.remove(0);
                if (listener != null) {
                    listener.onMediaUnPicked(former, dataSource.getData().indexOf(former));
                }
            }
            if (picked.size() >= maxPickCount) {
                return;
            }
            picked.add(media);
            cell.picked();
            if (listener != null) {
                listener.onMediaPicked(media, position);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private final class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataSource == null || cells.isEmpty() ? 0 : dataSource.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return dataSource.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, cells.size());
        }

        @Override
        public int getItemViewType(int position) {
            Class<? extends BaseCellView> cell = cellFor(dataSource.getData().get(position));
            return Math.max(0, new ArrayList<>(cells.values()).indexOf(cell));
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Media media = dataSource.getData().get(position);
            BaseCellView cell = convertView == null ? null : (BaseCellView) convertView.getTag();
            Class<? extends BaseCellView> type = cellFor(media);
            if (cell == null || type == null || cell.getClass() != type) {
                if (type == null) {
                    return new View(activity);
                }
                try {
                    cell = type.newInstance();
                } catch (Exception e) {
                    return new View(activity);
                }
            }
            View view = cell.attach(activity, parent, loader, MediaPickClient.this);
            cell.onBindView(media, picked.contains(media));
            final BaseCellView bound = cell;
            View pickView = cell.getPickView();
            View.OnClickListener pick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePick(bound, media, position);
                }
            };
            if (pickView != null) {
                pickView.setOnClickListener(pick);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMediaClicked(media, position);
                    }
                }
            });
            return view;
        }
    }
}
