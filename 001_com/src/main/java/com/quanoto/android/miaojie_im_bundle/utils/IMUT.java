package com.quanoto.android.miaojie_im_bundle.utils;

import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;

import java.util.HashMap;
import java.util.Map;

/** Tracking of the IM bundle, through the track ability. */
public final class IMUT {
    /** The page that the chat events belong to. */
    public static final String CHAT_PAGE_NAME = "Page_Chat";

    private IMUT() {
    }

    /** A chat page event with its SPM and extra arguments. */
    public static void trackEventChat(String event, String spm, Map<String, ?> args) {
        commit(CHAT_PAGE_NAME, event, spm, args);
    }

    /** An event that a dynamic card asks for: page, event, optional SPM and arguments. */
    public static void trackDCardEvent(String pageName, String event, String spm, Map<String, ?> args) {
        commit(pageName == null ? CHAT_PAGE_NAME : pageName, event, spm, args);
    }

    private static void commit(String pageName, String event, String spm, Map<String, ?> args) {
        if (event == null) {
            return;
        }
        TrackCommitEventParams params = TrackCommitEventParams.createInstanceOrNull(event);
        if (params == null) {
            return;
        }
        params.pageName = pageName;
        params.event = event;
        params.args = args == null ? new HashMap<String, Object>() : new HashMap<String, Object>(args);
        MegaTrack.createInstance().commitEvent(params);
        if (spm != null) {
            MegaTrack.createInstance().updateCurSPM(spm);
        }
    }
}
