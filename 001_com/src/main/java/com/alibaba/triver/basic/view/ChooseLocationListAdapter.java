/*
 * Shows a RecyclerView list of location results and tracks one selected row. Rows come through an
 * IChooseLocationListDataAdapter, which hides whether the results are Tips or PoiItems behind
 * titles, addresses and raw objects. Tapping a row stores its raw object as selectedItem and moves
 * the highlight from the last highlighted view to this one. It then passes the object to the
 * LocationSelectedListener overload that matches its type. Binding re-applies the highlight by
 * comparing raw objects, so recycled views show the selection correctly.
 */
package com.alibaba.triver.basic.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.taobao.quatavio.R;

import java.util.List;

public class ChooseLocationListAdapter extends RecyclerView.Adapter<ChooseLocationListAdapter.ViewHolder> {

  /**
   * Unlike the PoiItem version, this does no null checks, so the list and its elements must not be
   * null.
   */
  public static class TipListDataAdapter implements IChooseLocationListDataAdapter<Tip>{
    private List<Tip> data;

    public TipListDataAdapter(List<Tip> data) {
      this.data = data;
    }

    @Override
    public int getItemCount() {
      return data.size();
    }

    @Override
    public String getTitleText(int index) {
      return data.get(index).getName();
    }

    @Override
    public String getAddress(int index) {
      return data.get(index).getAddress();
    }

    @Override
    public List<Tip> getRawDataSourceList() {
      return data;
    }

    @Override
    public Tip getRawData(int index) {
      return data.get(index);
    }
  }

  /**
   * Treats a null list as empty and returns null text for a null list or element. The title is the
   * POI title and the address is its snippet.
   */
  public static class PoiItemListDataAdapter implements IChooseLocationListDataAdapter<PoiItem>{
    private List<PoiItem> data;

    public PoiItemListDataAdapter(List<PoiItem> data) {
      this.data = data;
    }

    @Override
    public int getItemCount() {
      return data==null?0:data.size();
    }

    @Override
    public String getTitleText(int index) {
      if(data==null){
        return null;
      }

      PoiItem poiItem = data.get(index);
      if(poiItem==null){
        return null;
      }

      return poiItem.getTitle();
    }

    @Override
    public String getAddress(int index) {
      if(data==null){
        return null;
      }

      PoiItem poiItem = data.get(index);
      if(poiItem==null){
        return null;
      }

      return poiItem.getSnippet();
    }

    @Override
    public List<PoiItem> getRawDataSourceList() {
      return data;
    }

    @Override
    public PoiItem getRawData(int index) {
      if(data==null){
        return null;
      }

      return data.get(index);
    }
  }

  /**
   * Indexes run from 0 to getItemCount() minus one. getRawData supplies the object used for
   * selection and for the listener callback.
   */
  public interface IChooseLocationListDataAdapter<T>{
    int getItemCount();
    String getTitleText(int index);
    String getAddress(int index);
    List<T> getRawDataSourceList();
    T getRawData(int index);
  }

  /**
   * selectedItem is the chosen row's raw object, compared by reference. lastSelectedView is the
   * view currently drawn highlighted, and it is reset to white when another row is picked.
   */
  private Object selectedItem;
  private View lastSelectedView;
  private IChooseLocationListDataAdapter dataAdapter;

  public interface  LocationSelectedListener{
    void onLocationSelected(PoiItem selectedItem);

    void onLocationSelected(Tip selectedItem);
  }

  private LocationSelectedListener locationSelectedListener;

  public ChooseLocationListAdapter(IChooseLocationListDataAdapter data) {
    dataAdapter = data;
  }

  /**
   * Dispatches on the runtime type. A null selection, or one of any other type, fires nothing.
   */
  private void notifyLocationSelected(){
    if(locationSelectedListener!=null){
      if(selectedItem instanceof  PoiItem){
        locationSelectedListener.onLocationSelected((PoiItem) selectedItem);
      }else if(selectedItem instanceof Tip){
        locationSelectedListener.onLocationSelected((Tip) selectedItem);
      }
    }
  }

  @Override
  public int getItemCount() {
    // A null data adapter shows an empty list.
    return dataAdapter!=null?dataAdapter.getItemCount():0;
  }

  /**
   * Redraws every row but keeps selectedItem, so the highlight survives only if the new data holds
   * that same object instance.
   */
  public void setData(IChooseLocationListDataAdapter dataAdapter) {
    this.dataAdapter = dataAdapter;
    notifyDataSetChanged();
  }

  public void setLocationSelectedListener(LocationSelectedListener locationSelectedListener) {
    this.locationSelectedListener = locationSelectedListener;
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {
    viewHolder.onBind(i, dataAdapter);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_choose_location_list_item, viewGroup, false);
    return new ViewHolder(itemView);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView detail;

    public ViewHolder(View itemView) {
      super(itemView);

      title = itemView.findViewById(R.id.choose_location_item_text);
      detail = itemView.findViewById(R.id.choose_location_item_detail);
    }

    /**
     * The click handler captures the position bound here. Rebinding after recycling replaces it
     * with the new position.
     */
    private void onBind(final int position, @NonNull final IChooseLocationListDataAdapter adapter) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectedItem = adapter.getRawData(position);

          updateBkg();

          notifyLocationSelected();
        }
      });

      if(title!=null){
        title.setText(adapter.getTitleText(position));
      }

      if(detail!=null){
        detail.setText(adapter.getAddress(position));
      }

      // Equal but distinct objects do not count as selected. Non-selected rows are set to white
      // because a recycled view may still carry an old highlight.
      if(selectedItem == adapter.getRawData(position)){
        updateBkg();
      }else{
        updateBkgDefault(itemView);
      }

    }

    /**
     * Clears the previous highlight first, so only one view is tinted. Alpha 25 out of 255 gives
     * roughly 10 percent opacity.
     */
    private void updateBkg(){
      updateBkgDefault(lastSelectedView);

      itemView.setBackgroundColor(Color.parseColor("#FF5000"));
      itemView.getBackground().setAlpha(25);
      lastSelectedView = itemView;
    }

    /**
     * A null view, as before any selection has been made, is ignored.
     */
    private void updateBkgDefault(View view){
      if(view==null){
        return;
      }

      view.setBackgroundColor(Color.WHITE);
    }
  }
}
