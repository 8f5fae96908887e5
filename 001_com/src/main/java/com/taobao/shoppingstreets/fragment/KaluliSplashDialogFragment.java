/*
 * Shows a dialog with a two-page image and text pager that scrolls by itself and has a circle page
 * indicator. The close icon dismisses the dialog, and the open text calls the callback that the
 * host supplied. The pages are built from fixed drawables and string resources each time the view
 * is created.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.shoppingstreets.ui.view.viewpager.KaluliSplashAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KaluliSplashDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Lets the host decide what the open action does; the dialog does not dismiss itself after
     * calling it.
     */
    public interface KaluliPageCallBack {
        void open();
    }

    /**
     * Stays null until setCallBack is called; tapping the open text does nothing while it is null.
     */
    private KaluliPageCallBack callBack;

    public void setCallBack(KaluliPageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters come from the dialog window
        // rather than from a container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kaluli_splash_dialog,null);
        AutoScrollViewPager viewpager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        ImageView closeBtn= (ImageView) view.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        CirclePageIndicator viewpagerIndicator = (CirclePageIndicator) view.findViewById(R.id.viewpager_indicator);
        TextView tvOpen = (TextView) view.findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.open();
                }
            }
        });
        // Page order follows insertion into the list below: the first model is the first page.
        KaluliSplashAdapter.SlashModel slashModel = new KaluliSplashAdapter.SlashModel();
        slashModel.setResId(R.drawable.ic_kaluli_splash_1);
        slashModel.setText(getString(R.string.kaluli_splash_text_1));
        slashModel.setTitle(getString(R.string.kaluli_splash_title_1));

        KaluliSplashAdapter.SlashModel slashModel2 = new KaluliSplashAdapter.SlashModel();
        slashModel2.setResId(R.drawable.ic_kaluli_splash_2);
        slashModel2.setText(getString(R.string.kaluli_splash_text_2));
        slashModel2.setTitle(getString(R.string.kaluli_splash_title_2));

        List<KaluliSplashAdapter.SlashModel>data = new ArrayList<>();
        data.add(slashModel);
        data.add(slashModel2);

        viewpager.setAdapter(new KaluliSplashAdapter(getActivity(),data));
        viewpagerIndicator.setViewPager(viewpager);
        // Window features must be requested before content is added, and this runs before the
        // dialog receives the returned view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A color value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onClick(View view) {

    }
}
