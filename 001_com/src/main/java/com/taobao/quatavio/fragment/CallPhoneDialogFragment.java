/*
 * Shows a dialog with up to three phone numbers and a cancel row. Tapping a number opens the
 * system dialer with it and closes the dialog; cancel only closes it. onCreateView reads the list
 * once, so call setPhoneNumbers or setPhoneNumber before the dialog is shown with show.
 */
package com.taobao.quatavio.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.ArrayList;

public class CallPhoneDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Setters copy into this list and never keep the caller's list object, so changing that list
     * later has no effect here.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<String>();

    public void setPhoneNumbers(ArrayList<String> phoneNumbers){
        // Passing null empties the list, and then all three number rows are hidden.
        this.phoneNumbers.clear();
        if(phoneNumbers != null){
            this.phoneNumbers.addAll(phoneNumbers);
        }
    }

    /***
     * 设置拨打的电话号码
     *
     * @param callPhone
     */
    public void setPhoneNumber(final String callPhone){
        // A null or empty number is ignored and the old list stays; otherwise the list is replaced
        // by that one entry.
        if(!TextUtils.isEmpty(callPhone)){
            phoneNumbers.clear();
            phoneNumbers.add(callPhone);
        }
    }

    public void show(FragmentManager fragmentManager){
        // An instance that is already added is not added again. commitAllowingStateLoss lets the
        // commit happen after state is saved, but then the dialog may not come back when the
        // activity is restored.
        if(!isAdded()){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, "callPhone");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_call_phone_dialog, null);

        // requestFeature has to run before the dialog content is set, which is why it is done here
        // and not after the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView callPhoneView01 = (TextView) view.findViewById(R.id.t_phone_number_1);
        TextView callPhoneView02 = (TextView) view.findViewById(R.id.t_phone_number_2);
        TextView callPhoneView03 = (TextView) view.findViewById(R.id.t_phone_number_3);
        TextView cancelButton = (TextView) view.findViewById(R.id.t_cancel_button);

        // A row is shown only if the list has that index and the entry is not empty. For example,
        // with two numbers, rows 1 and 2 are shown and row 3 is GONE.
        if(phoneNumbers.size() > 0 && !TextUtils.isEmpty(phoneNumbers.get(0))){
            callPhoneView01.setVisibility(View.VISIBLE);
            callPhoneView01.setText(phoneNumbers.get(0));
        }else{
            callPhoneView01.setVisibility(View.GONE);
        }

        if(phoneNumbers.size() > 1 && !TextUtils.isEmpty(phoneNumbers.get(1))){
            callPhoneView02.setVisibility(View.VISIBLE);
            callPhoneView02.setText(phoneNumbers.get(1));
        }else{
            callPhoneView02.setVisibility(View.GONE);
        }

        if(phoneNumbers.size() > 2 && !TextUtils.isEmpty(phoneNumbers.get(2))){
            callPhoneView03.setVisibility(View.VISIBLE);
            callPhoneView03.setText(phoneNumbers.get(2));
        }else{
            callPhoneView03.setVisibility(View.GONE);
        }

        // Hidden rows also get the listener, but a GONE view cannot be tapped.
        callPhoneView01.setOnClickListener(this);
        callPhoneView02.setOnClickListener(this);
        callPhoneView03.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.t_phone_number_1){
            // This index is in range because the row is visible only when its entry exists.
            makePhoneNumber(phoneNumbers.get(0));
            dismiss();
        }
        else if(view.getId() == R.id.t_phone_number_2){
            makePhoneNumber(phoneNumbers.get(1));
            dismiss();
        }
        else if(view.getId() == R.id.t_phone_number_3){
            makePhoneNumber(phoneNumbers.get(2));
            dismiss();

        }
        else if(view.getId() == R.id.t_cancel_button){
            dismiss();
        }
    }

    private void makePhoneNumber(final String callPhone){

        // ACTION_DIAL opens the dialer with the number already filled in and does not place the
        // call. A number like 123 becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
