/*
 * String identifiers for the recording screen: commands sent to it, state events it raises, view
 * ids, recording modes and activity targets. The class holds only public static final String
 * fields, so callers match these values by string equality and must use each value's exact
 * spelling.
 */
package com.taobao.taopai.container.record;

public class TPRecordAction {
    /**
     * These two values use the prefix record_aciton_ as written, unlike the record_action_ prefix
     * of the other commands, so a matching string must carry that exact spelling.
     */
    public static final String RECORD_ACTION_SHOWCUSTOMMODULE = "record_aciton_showCustomModule";
    public static final String RECORD_ACTION_CLOSECUSTOMMODULE = "record_aciton_closeCustomModule";
    /**
     * The value is the lowercased field name after the record_action_ prefix, as for most commands
     * here; the exceptions are noted where they occur.
     */
    public static final String RECORD_ACTION_SHOWVIEW = "record_action_showview";
    //隐藏View
    public static final String RECORD_ACTION_HIDEVIEW = "record_action_hideview";
    //绑定View，提供逻辑
    public static final String RECORD_ACTION_BINDVIEW = "record_action_bindview";

    //执行拍摄开始
    public static final String RECORD_ACTION_CAP_START = "record_action_cap_start";
    //执行拍摄暂停
    public static final String RECORD_ACTION_CAP_PAUSE = "record_action_cap_pause";

    //录视频完成
    public static final String RECORD_ACTION_RECORDCOMPLATE = "record_action_recordcomplate";

    /**
     * Like the other commands, this value follows the lowercased field name, here recordcontinue.
     */
    public static final String RECORD_ACTION_RECORDCONTINUE = "record_action_recordcontinue";
    //删除上个
    public static final String RECORD_ACTION_DELETELASTCLIP = "record_action_deletelastclip";

    // 删除所有
    public static final String RECORD_ACTION_DELETEALLCLIP = "record_action_deleteallclip";

    //确定拍摄完成
    public static final String RECORD_ACTION_CAP_COMPLATE = "record_action_cap_complate";
    /**
     * The value keeps the field's confim spelling, so a string spelled confirm does not match it.
     */
    public static final String RECORD_ACTION_CAP_CONFIM_START = "record_action_cap_confim_start";


    public static final String RECORD_ACTION_CHANGEMODE = "record_action_changemode";

    /**
     * The value is record_action_resetting rather than a lowercased copy of RESETSETTING, so
     * searching for the value by the field's spelling misses it.
     */
    public static final String RECORD_ACTION_RESETSETTING = "record_action_resetting";

    public static final String RECORD_ACTION_CHANGEMUSIC = "record_action_changemusic";

    public static final String RECORD_ACTION_CHANGESPEED = "record_action_changespeed";

    public static final String RECORD_ACTION_CHANGEPASTER = "record_action_changepaster";

    public static final String RECORD_ACTION_CHANGEFILTER = "record_action_changefilter";

    public static final String RECORD_ACTION_CHANGEFLASH = "record_action_changeflash";

    public static final String RECORD_ACTION_CHANGETIMER = "record_action_changetimer";

    public static final String RECORD_ACTION_CALLACTIVITY = "record_action_callactivity";

    public static final String RECORD_ACTION_FINISHVCCURRENT = "record_action_finishvccurrent";

    public static final String RECORD_ACTION_CHANGECAMERA = "record_action_changecamera";

    public static final String RECORD_ACTION_FINISHVCALERT = "record_action_finishvcalert";


    public static final String RECORD_ACTION_CHANGERATIO = "record_action_changeratio";


    public static final String RECORD_ACTION_CHANGEMAXTIME = "record_action_changemaxtime";

    public static final String RECORD_ACTION_CHANGERATIOSUPPORT = "record_action_changeratiosupport";

    /**
     * The music seek and preview values share the record_action_music_ prefix; the preview field
     * is spelled MUISC, and its value drops the set part.
     */
    public static final String RECORD_ACTION_MUSIC_SEEKTO = "record_action_music_seekto";

    //music setMedia to Preview
    public static final String RECORD_ACTION_SET_MUISC_PREVIEW = "record_action_music_preview";

    public static final String RECORD_ACTION_ADDCONTAINER = "record_action_addcontainer";

    /**
     * The field is spelled REMOVECONAINER while its value reads removecontainer, matching the
     * add-container value above.
     */
    public static final String RECORD_ACTION_REMOVECONAINER = "record_action_removecontainer";

    public static final String RECORD_ACTION_HIGHLIGHT = "record_action_highlight";

    //--------------Record Event-------------//

    public static final String RECORD_STATE_TOUCH_ENABLE = "record_state_touch_enable";

    /**
     * State events use the record_state_ prefix, which keeps them apart from the record_action_
     * commands even where the verb repeats, as with cap_start and cap_pause.
     */
    public static final String RECORD_STATE_VIDEO_COMPLATE = "record_state_video_complate";

    public static final String RECORD_STATE_VIDEO_EXTRA_ADD = "record_state_video_extra_add";

    public static final String RECORD_STATE_PIC_COMPLATE = "record_state_pic_complate";

    public static final String RECORD_STATE_ORIENTATION_CHANGED = "record_state_orientation_changed";

    public static final String RECORD_STATE_CAP_START = "record_state_cap_start";

    public static final String RECORD_STATE_CAP_PAUSE = "record_state_cap_pause";

    /**
     * The field is spelled RAITO, but its value reads record_state_ratio_change.
     */
    public static final String RECORD_STATE_RAITO_CHANGE = "record_state_ratio_change";

    public static final String RECORD_STATE_LIST_CHANGE = "record_state_list_change";


    /**
     * View identifiers share the record_view_ prefix, and the close and upload ids follow the same
     * pattern as the view ids below.
     */
    public static final String RECORD_VIEW_CLOSE = "record_view_close";
    public static final String RECORD_VIEW_UPLOAD = "record_view_upload";

    /**
     * The value is spelled swtich, so it differs from the field name SWITCH.
     */
    public static final String RECORD_VIEW_SWITCH = "record_view_swtich";
    public static final String RECORD_VIEW_FLASH = "record_view_flash";          //闪光灯
    public static final String RECORD_VIEW_SPEED = "record_view_speed";
    public static final String RECORD_VIEW_POSE = "record_view_pose";
    public static final String RECORD_VIEW_PASTER = "record_view_paster";
    /**
     * The value keeps the field's nextarror spelling.
     */
    public static final String RECORD_VIEW_NEXTARROR = "record_view_nextarror";

    public static final String RECORD_VIEW_MUSIC = "record_view_music";
    public static final String RECORD_VIEW_FILTER = "record_view_filter";

    public static final String RECORD_VIEW_ALL = "record_view_all";

    public static final String RECORD_VIEW_RATIO = "record_view_ratio";

    public static final String RECORD_VIEW_TIMER = "record_view_timer";
    public static final String RECORD_VIEW_TIMELINE = "record_view_timeline";

    /**
     * This is the only scene constant, and its prefix is spelled sence in both the field and the
     * value.
     */
    public static final String RECORD_SENCE_ALL = "record_sence_all";

    /**
     * Mode values use the record_mode_ prefix instead of record_action_, so they cannot be
     * mistaken for commands.
     */
    public static final String RECORD_MODE_VIDEO = "record_mode_video";
    public static final String RECORD_MODE_PIC = "record_mode_pic";
    public static final String RECORD_MODE_TEMPLATE = "record_mode_template";

    /**
     * Activity targets carry no record_ prefix; the template field is spelled TEMPLETE while its
     * value reads template.
     */
    public static final String ACTIVITY_PREVIEW = "activity_preview";
    public static final String ACTIVITY_UPLOAD = "activity_upload";
    public static final String ACTIVITY_TEMPLETE_PREVIEW = "activity_template_preview";

    /**
     * The goods commands keep the record_action_ prefix, while the goods and model ids below use
     * record_view_.
     */
    public static final String RECORD_ACTION_SELECT_GOODS = "record_action_select_goods";
    public static final String RECORD_ACTION_UPDATE_GOODSINFO = "record_action_update_goodsinfo";
    public static final String RECORD_ACTION_UPDATE_STATE = "record_action_update_state";

    public static final String RECORD_VIEW_GOODS = "record_view_goods";
    public static final String RECORD_VIEW_MODEL = "record_view_model";

}
