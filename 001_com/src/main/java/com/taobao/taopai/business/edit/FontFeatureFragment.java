/*
 * Hosts the text-overlay editing tab: it builds a TPFontManager once the activity exists, opens a
 * TextInputDialogFragment when the manager asks for text input, and hands the dialog's OK result
 * back to the manager. Playback time, save and video-cut events from the editor are passed on to
 * the same manager. The dialog is linked back to this fragment as its target, and that link is
 * cleared when a new dialog replaces it or when this fragment is destroyed.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.font.TPFontManager;
import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;

public class FontFeatureFragment extends TPEditFeatureBaseFragment implements TPFontManager.Client {
    private TPFontManager fontManager;
    /**
     * The text dialog gets this as its target request code, and onActivityResult matches it to
     * route the result here.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 0x100;
    private TextInputDialogFragment textInputDialogFragment;

    @Override
    void utTabVisible() {
        TPUTUtil.fontEntryClick();
    }

    private void onTextInputResult(int resulCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, leaves the overlays unchanged.
        if (Activity.RESULT_OK != resulCode) {
            return;
        }
        String text = TextInputDialogFragment.getText(data);
        int typeFace = TextInputDialogFragment.getTypeface(data);
        int textColor = TextInputDialogFragment.getTextColor(data);
        float fontSize = TextInputDialogFragment.getTextSize(data);
        // The manager takes the arguments as text, size, color, typeface, which is not the order
        // they were read in.
        fontManager.onTextInputResult(text, fontSize, textColor, typeFace);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after super.onActivityCreated because the base class assigns the model there,
        // and getModel() returns null before that.
        fontManager = new TPFontManager(getActivity(), getView(), this, getModel());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TEXT_INPUT:
                onTextInputResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_font_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (textInputDialogFragment != null) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        super.onDestroy();
    }

    @Override
    public void onInputText(TPFontManager fontManager, int typeFace) {
        // Any earlier dialog is unlinked first, so it can no longer deliver a result to this
        // fragment.
        if (textInputDialogFragment != null) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        textInputDialogFragment = new TextInputDialogFragment.Builder().setTypeface(
                typeFace).get(null, -1);
        textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long time) {
        // fontManager exists only after onActivityCreated, so time updates that arrive earlier are
        // dropped.
        if (fontManager != null) {
            fontManager.onTimeChanged(time);
        }
    }

    @Override
    public void save() {
        if (fontManager != null) {
            fontManager.saveFonts();
        }
    }

    @Override
    public void videoCut() {
        fontManager.updateEffectPoint();
    }
}
