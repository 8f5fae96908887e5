/*
 * Supplies a popup menu view to a NotificationMenuManager, filled from a Model with image, title,
 * text and button label. getMenuView inflates the layout and remembers the manager. The button
 * then dismisses through that manager and notifies the optional Listener. onClick depends on
 * getMenuView having run first, since that is where manager is set.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.menu.MenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.utils.MJUrlImageView;

public class ParkingPopMenuView implements MenuView, View.OnClickListener {

    private Model data;
    private NotificationMenuManager manager;
    private Listener listener;

    public ParkingPopMenuView(Model data, Listener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager manager) {
        // With no Model there is nothing to show, so null is returned and no manager is stored.
        if(data == null){
            return null;
        }
        this.manager = manager;

        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_2,null);
        // The image view in the layout must be a RectMJUrlImageView, or this cast fails.
        MJUrlImageView image = (RectMJUrlImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        TextView open_button = (TextView) view.findViewById(R.id.open_button);
        TextView title = (TextView) view.findViewById(R.id.title);
        image.setImageUrl(data.imgUrl);
        title.setText(data.title);
        textView.setText(data.content);
        // notEnough switches the button label to "继续扫" instead of "我知道了"; click handling is the
        // same either way.
        if (data.notEnough) {
            open_button.setText("继续扫");
        } else {
            open_button.setText("我知道了");
        }
        open_button.setOnClickListener(this);

        return view;
    }


    /**
     * The fields are set only in the constructors, and the outer class reads them directly; the
     * three-argument constructor sets notEnough to false.
     */
    public static class Model{
        private String title;
        private String content;
        private String imgUrl;
        private boolean notEnough;

        public Model(String title, String content, String imgUrl) {
            this(title, content, imgUrl, false);
        }

        public Model(String title, String content, String imgUrl, boolean notEnough) {
            this.title = title;
            this.content = content;
            this.imgUrl = imgUrl;
            this.notEnough = notEnough;
        }
    }


    @Override
    public void onClick(View v) {
        // Dismissal is requested before the listener is called, so the listener runs after the
        // menu has been asked to close.
        manager.dismiss();
        if(listener != null){
            listener.onClick();
        }

    }

    public interface Listener{
        void onClick();
    }
}
