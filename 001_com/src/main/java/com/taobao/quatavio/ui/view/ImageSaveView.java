package com.taobao.quatavio.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.widget.BottomMenu;

/**
 * The bottom menu of a picture: "save picture", which hands the save to the listener, and
 * "cancel", which closes the menu. The listener decides when the menu closes after a save.
 */
public class ImageSaveView extends BottomMenu {

    private SaveImageListener listener;

    public ImageSaveView(Activity activity) {
        super(activity);
        View menu = LayoutInflater.from(activity).inflate(R.layout.view_image_save_menu, null);
        menu.findViewById(R.id.image_save_menu_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doSave();
                } else {
                    dismiss();
                }
            }
        });
        menu.findViewById(R.id.image_save_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addBottomMenu(menu);
    }

    public void setListener(SaveImageListener listener) {
        this.listener = listener;
    }

    /** Told when the user asks to save the picture. */
    public interface SaveImageListener {
        void doSave();
    }
}
