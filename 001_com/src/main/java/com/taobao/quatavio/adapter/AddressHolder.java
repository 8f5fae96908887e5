package com.taobao.quatavio.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;

/**
 * One row of AnniLogsticsAddressAdapter (layout anni_logistics_address_item): receiver name,
 * phone, address and the mark of the selected address.
 */
public class AddressHolder extends RecyclerView.ViewHolder {

    public final TextView name;
    public final TextView phone;
    public final TextView address;
    public final TextView selIcon;

    public AddressHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.address_holder_name);
        phone = (TextView) itemView.findViewById(R.id.address_holder_phone);
        address = (TextView) itemView.findViewById(R.id.address_holder_address);
        selIcon = (TextView) itemView.findViewById(R.id.address_holder_sel_icon);
    }
}
