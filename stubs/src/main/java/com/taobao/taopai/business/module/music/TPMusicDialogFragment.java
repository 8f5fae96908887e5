/* Stand-in for the video SDK's music panel (com.taobao.taopai.business.module.music): the dialog that confirms a chosen music. See README. */
package com.taobao.taopai.business.module.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.Locale;

/**
 * Shows the music given in the arguments (TP_MUSIC_MUSIC_INFO) and, when confirmed, hands it to
 * the registered callback; cancelling hands back no music. This stand-in trims nothing and sets no
 * volumes (the callback gets null for them).
 */
public class TPMusicDialogFragment extends DialogFragment {

    public static final String TP_MUSIC_MUSIC_INFO = "tp_music_music_info";

    private TpMusicCallback mCallback;

    public void registerTpMusicFragment(TpMusicCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final MusicInfo music = getArguments() == null ? null
                : (MusicInfo) getArguments().getSerializable(TP_MUSIC_MUSIC_INFO);
        return new AlertDialog.Builder(requireContext())
                .setTitle(music == null || music.name == null ? "" : music.name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> tell(music))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> tell(null))
                .create();
    }

    private void tell(MusicInfo music) {
        if (mCallback != null) {
            mCallback.onMusicConfirmed(music, null);
        }
    }

    /** A time in milliseconds as minutes and seconds, e.g. 75000 gives "01:15". */
    public static String formatMiliLongToString(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Told the confirmed music (null when cancelled) and its volume settings (none here). */
    public interface TpMusicCallback {
        void onMusicConfirmed(MusicInfo music, Object volumeAllInfo);
    }
}
