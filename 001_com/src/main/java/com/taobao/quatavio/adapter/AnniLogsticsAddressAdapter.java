/*
 * Lists delivery addresses in a RecyclerView and highlights one as selected. The selected id
 * starts as the value passed to the constructor. onBindViewHolder compares each address's id with
 * it to choose highlight or plain colours. A row click stores the clicked id, reports the address
 * to the listener and rebinds every row so the highlight moves. AddressHolder supplies the name,
 * phone, address and selection-icon views.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;

import java.util.List;

public class AnniLogsticsAddressAdapter extends RecyclerView.Adapter<AddressHolder> {

    /**
     * Optional. A click changes the selection only while this is set.
     */
    private OnAddressClickListener listener;

    public void setOnClickListener(OnAddressClickListener listener){
        this.listener = listener;
    }

    public interface OnAddressClickListener{
        void onAddressClick(LogisticsAddressinfo addressInfo);
    }


    private List<LogisticsAddressinfo> addressinfos;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Id of the highlighted address. A value of 0 or below means nothing is selected and turns off
     * the colour styling in onBindViewHolder.
     */
    private long selAddressId;

    public AnniLogsticsAddressAdapter(Context context,List<LogisticsAddressinfo> addressInfos,long defaultAddressId){
        this.context = context;
        addressinfos = addressInfos;
        selAddressId = defaultAddressId;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return addressinfos == null?0:addressinfos.size();
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {

        final LogisticsAddressinfo addressinfo = addressinfos.get(position);

        // Colours are set only when an id is selected. With selAddressId at 0 or below, a row
        // keeps the colours it already has. When an id is selected, non-matching rows are reset to
        // white with dark text and a hidden icon, so recycled rows drop an old highlight.
        if (selAddressId > 0){
            if (addressinfo.getAddressId() == selAddressId){
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.anniversary_logistics_selected));
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
                holder.phone.setTextColor(context.getResources().getColor(R.color.white));
                holder.address.setTextColor(context.getResources().getColor(R.color.white));
                holder.selIcon.setVisibility(View.VISIBLE);
                holder.selIcon.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));

                holder.name.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
                holder.phone.setTextColor(context.getResources().getColor(R.color.anniversary_333333));
                holder.address.setTextColor(context.getResources().getColor(R.color.anniversary_666666));
                holder.selIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Name and address get fixed prefixes. The phone is shown as is.
        holder.name.setText("收货人："+addressinfo.fullName);
        holder.phone.setText(addressinfo.mobile);
        holder.address.setText("收货地址："+addressinfo.getDisPlayAddress());

        // A new click listener is set on each bind and captures this row's address, so a recycled
        // holder reports the address it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing. With one, the new id is stored before
                // the callback, and notifyDataSetChanged rebinds all rows so both the old and the
                // new selected rows restyle.
                if (listener != null){
                    selAddressId = (addressinfo.getAddressId());
                    listener.onAddressClick(addressinfo);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View v = inflater.inflate(R.layout.anni_logistics_address_item,parent,false);
        return new AddressHolder(v);
    }
}
