/*
 * Turns an action description from form JSON, or a scheme and action name, into an array of
 * EventType entries. Each entry pairs a Type constant with positional string parameters or with a
 * raw JSON parameter string. parseAction(JSONObject) is the main entry point. It first tries the
 * name-plus-params protocol at the top level and then in the body, returning a single entry on a
 * known prefix. Otherwise it splits the name on ';' and classifies each piece by exact match or
 * prefix. Helper parsers write into instance fields (actionParams, params, mParamsMap) and into
 * the params of shared Type constants, so getters return whatever the latest parse left there.
 */
package com.alipay.android.app.braletro.ui.event;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.util.LogUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 飞鸟表单响应Action类型
 */
public class BraletroActionType {
    /**
     * These prefixes are matched with startsWith. Where one constant is a prefix of another
     * (loc:share and loc:shareppay, loc:shareppay and loc:shareppaysel, loc:log and loc:login),
     * each chain in parseAction has to test the longer one first.
     */
    public static final String ACTION_STRING_BNCB = "loc:bncb";
    public static final String ACTION_STRING_VID = "loc:vid";
    public static final String ACTION_STRING_CHECKEBANK = "loc:checkEbank";
    public static final String ACTION_STRING_OPRENURL = "loc:openurl";
    public static final String ACTION_STRING_SHAREPAYSEL="loc:shareppaysel";
    public static final String ACTION_STRING_SHARETOKEN="loc:sharetoken";
    public static final String ACTION_STRING_SHOWTPL = "loc:showTpl";
    public static final String ACTION_STRING_NOTIFYTPL = "loc:notifytpl";
    public static final String ACTION_STRING_SHAREPAY="loc:shareppay";
    public static final String ACTION_STRING_NONE="loc:none";
    public static final String ACTION_STRING_BNVB="loc:bnvb";
    public static final String ACTION_STRING_RELOAD="loc:reload";
    public static final String ACTION_STRING_DISMISS="loc:dismiss";
    public static final String ACTION_STRING_RETURNDATA="loc:returnData";
    public static final String ACTION_STRING_SCANCARD="loc:scancard";
    public static final String ACTION_STRING_READSMS="loc:readsms";
    public static final String ACTION_STRING_OPENWEB="loc:openweb";
    public static final String ACTION_STRING_WAPPAY="loc:wappay";
    public static final String ACTION_STRING_SCANFACE="loc:scanface";
    public static final String ACTION_STRING_VERIFYID="loc:verifyid";
    public static final String ACTION_STRING_READPHONENUM="loc:readPhoneNum";
    public static final String ACTION_STRING_BACK="loc:back";
    public static final String ACTION_STRING_CONTINUE="loc:continue";
    public static final String ACTION_STRING_SWLOAD="loc:swload";
    public static final String ACTION_STRING_DESTROY="loc:destroy";
    public static final String ACTION_STRING_SCAN="loc:scan";
    public static final String ACTION_STRING_OPERATION="loc:operation";
    public static final String ACTION_STRING_LOGIN="loc:login";
    public static final String ACTION_STRING_AUTH="loc:auth";
    public static final String ACTION_STRING_EXIT="loc:exit";
    public static final String ACTION_STRING_CASHIERMAIN="loc:cashiermain";
    public static final String ACTION_STRING_DIAGNOSE="loc:diagnose";
    public static final String ACTION_STRING_ALERT = "loc:alert";
    public static final String ACTION_STRING_FEEDBACK = "loc:feedback";
    public static final String ACTION_STRING_SETRESULT = "loc:setResult";
    public static final String ACTION_STRING_LOG = "loc:log";
    public static final String ACTION_STRING_ALIPAY = "loc:alipay";
    public static final String ACTION_STRING_FULLPAY = "loc:fullpay";
    public static final String ACTION_STRING_TEL = "loc:tel";
    public static final String ACTION_STRING_HIDE_KEYBOARD = "loc:hideKeyboard";
    public static final String ACTION_STRING_SHARE = "loc:share";
    public static final String ACTION_STRING_SNAPSHOT = "loc:snapshot";
    public static final String ACTION_STRING_COPY = "loc:copy";

    /**
     * 当前解析出的action数组
     */
	private EventType[] types;
    /**
     * 中间得action参数
     */
    private String[] actionParams;
    /**
     * 延迟时间
     */
    private int delayTime; // 延迟时间
    /**
     * 参数内容
     */
    private String params; // 参数内容
    
    /**
     * 网络异常错误码(neec)
     */
    private String mNetErrorCode; 

    /**
     * Only stored and returned through setIsAjax and isAjax; no parsing step in this class reads
     * or changes it.
     */
    private boolean mIsAjax = false;

    /**
     * Holds the full text of the last JSON passed to parseAction(JSONObject). It is set before any
     * branching, so it is filled even when that call returns null; setActionData can replace it.
     */
    private String mActionData;
    
	/**
	 * Kept for callers through its getter and setter; nothing in the parsing path reads or writes
	 * it.
	 */
	private int mLogFieldEndCode;
	
	/**
	 * Set and read only through its accessors; parsing in this class never touches it.
	 */
	private boolean mIsFromLocalEvent = false;
	
    /**是否需要防重复提交
     */
    private boolean mNeedForbidDuplicateState = false;
    
    /**
     * Leaves types null until parseAction, parseActionFromScheme or the Type constructor builds
     * the array.
     */
    public BraletroActionType() {
    }

	/**
	 * Builds a one-entry array and copies the params reference currently held by the enum constant
	 * into the entry. A later setParams call on the shared constant replaces the constant's
	 * reference but does not change this entry.
	 */
	public BraletroActionType(Type type){
		types = new EventType[1];
		types[0] = new EventType(type);
		types[0].setParams(type.getParams());
	}
	
    /**
     * Filled by parseJSONAction (alert, feedback, log) or parseEncodeJSONAction (shareppay). It is
     * null until one of them runs, and afterwards it holds the map from the last such action
     * parsed.
     */
    public Map<String, String> getParamsMap() {
		return mParamsMap;
	}

	/**
	 * Returns the array from the most recent parse or constructor call, or null on an instance
	 * built with the no-argument constructor that has not parsed yet.
	 */
	public EventType[] getCurrent() {
		return types;
	}

	public String getActionData() {
		return mActionData;
	}

	public void setActionData(String pActionData) {
		mActionData = pActionData;
	}

    /**
     * Always returns null; only the text of the source JSON is kept, in mActionData.
     */
    public Object getSourceJson() {
        return null;
    }

	/**
	 * True only when exactly one action was parsed and it is Auth. The split loop yields Auth
	 * through its parenthesis fallback for a name such as loc:auth('x').
	 */
	public boolean isDelayEventType() {
		if (types==null || types.length != 1 || types[0].mType != Type.Auth)
			return false;
		return true;
	}
	
	public int getmLogFieldEndCode() {
		return mLogFieldEndCode;
	}

	public void setmLogFieldEndCode(int pMLogFieldEndCode) {
		mLogFieldEndCode = pMLogFieldEndCode;
	}
	
	public boolean ismIsFromLocalEvent() {
		return mIsFromLocalEvent;
	}

	public void setmIsFromLocalEvent(boolean pMIsFromLocalEvent) {
		mIsFromLocalEvent = pMIsFromLocalEvent;
	}

	/**
	 * 获得延迟时间
	 * 
	 * @return
	 */
    public int getDelayTime() {
        // Taken from the body's time field when present. Otherwise it keeps its previous value, so
        // a reused instance can carry an earlier delay; setDelayTime overrides it.
        return delayTime;
    }

    /**
     * Set only while parsing loc:returnData. It holds the body's params string or, if that is
     * empty, the URL-decoded text between (' and ').
     */
    public String getParams() {
        return params;
    }

	/**
	 * 设置是否ajax
	 * 
	 * @param isAjax
	 */
	public void setIsAjax(boolean isAjax) {
		mIsAjax = isAjax;
	}

	/**
	 * 获得是否是ajax
	 * 
	 * @return
	 */
	public boolean isAjax() {
		return mIsAjax;
	}

	/**
	 * 获得action的参数
	 * 
	 * @return
	 */
    public String[] getActionParams() {
		// Reflects the most recent paraseAction call, so when one name holds several parenthesized
		// actions, only the last one's values are here. Bncb, ShowTpl, OpenUrl and the parenthesis
		// fallback also attach their values to their own EventType.
		return actionParams;
	}

    /**
     * Comes from the body's neec field; it is left unchanged when the field is absent.
     */
    public String getNetErrorCode() {
        return mNetErrorCode;
    }

    public void setDelayTime(int time) {
        delayTime = time;
    }
    
    

	/**
	 * parseAction sets this to true only when an action falls into the Submit fallback, and no
	 * parse ever resets it to false.
	 */
	public boolean ismNeedForbidDuplicateState() {
		return mNeedForbidDuplicateState;
	}

	public void setmNeedForbidDuplicateState(boolean pMNeedForbidDuplicateState) {
		mNeedForbidDuplicateState = pMNeedForbidDuplicateState;
	}

    /**
     * 从loc:xx的scheme解析fb action
     * @param schemeLoc
     * @param actionName   action name 
     * @param jsonParams  参数json
     */
    public void parseActionFromScheme(String schemeLoc,String actionName,String jsonParams){
        // The entry defaults to Exit. Only scheme loc with action name notifytpl switches it to
        // NotifyTpl and stores the JSON string, so any other pair yields a single Exit entry with
        // no params.
        types = new EventType[1];
        types[0] = new EventType(Type.Exit);
        if(TextUtils.equals(schemeLoc, "loc")){
            if(TextUtils.equals(actionName, "notifytpl")){
                types[0].mType = Type.NotifyTpl;
                types[0].setmJsonParams(jsonParams);
            }
        }
    }
    
	/**
	 * 解析action的数据
	 * 
	 * @param actionJson
     * @return
     *
	 */
    public EventType[] parseAction(JSONObject actionJson) {
        // Returns null when actionJson is null or the chosen body has no name field. Each early
        // return hands back the one-entry array that is also kept in types.
        JSONObject body = actionJson;
        if (actionJson != null) {
            // Recorded before any branching so that getActionData reflects this input even when
            // nothing is recognised.
            mActionData = actionJson.toString();
            // 兼容新协议拼装处理
			if (actionJson.has("name") && actionJson.has("params")) {
                // Under the name-plus-params protocol, a name starting with a known prefix
                // resolves to one entry carrying the raw params string. params is read here with
                // getString, while the body branch below uses optString.
                String name = actionJson.optString("name");
                String jsonParams = actionJson.getString("params");
                LogUtils.record(4, "phonecashiermsp#braletro", "parseAction name", name);
                LogUtils.record(4, "phonecashiermsp#braletro", "setmJsonParams", jsonParams);
                types = new EventType[1];
                // Exit is a placeholder. If no prefix matches, this array stays in types and
                // parsing continues with the body below.
                types[0] = new EventType(Type.Exit);
                if (name != null && name.startsWith(ACTION_STRING_BNCB)) {

                    types[0].mType = Type.Bncb;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_VID)) {
                    types[0].mType = Type.VId;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_OPRENURL)) {
                    types[0].mType = Type.OpenUrl;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_NOTIFYTPL)) {
                    types[0].mType = Type.NotifyTpl;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_CHECKEBANK)) {
                    types[0].mType = Type.CheckEbank;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_SHOWTPL)) {
                    types[0].mType = Type.ShowTpl;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_SHAREPAYSEL)) {
                    types[0].mType = Type.SharePaySel;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                }else if (name != null && name.startsWith(ACTION_STRING_SHARETOKEN)) {
                    types[0].mType = Type.ShareToken;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                } else if (name != null && name.startsWith(ACTION_STRING_SHAREPAY)) {
                    types[0].mType = Type.SharePay;
                    types[0].setmJsonParams(jsonParams);
                    return types;
                }
            }

            // The body is the nested action object when present, and otherwise the top-level JSON
            // itself. In that case a name-plus-params input is checked a second time by the chain
            // below.
            body = actionJson.optJSONObject("action");
            if (body == null) {
                body = actionJson;
            }

        }
        EventType[] parsedTypes = null;
        if (body != null) {
	    LogUtils.record(4, "phonecashiermsp#braletro", "BraletroActionType.parseAction",
			    body.toJSONString());

			// time and neec are read from the body, not the top level, and only when present.
			if (body.has("time")) {
				delayTime = body.optInt("time");
			}
			
			if (body.has("neec")) {
				mNetErrorCode = body.optString("neec");
			}

            if (body.has("name")) {
                String name = body.optString("name");
                // 兼容新协议拼装处理
                if (body.has("params")) {
                    // This second chain reads from the body. It recognises diagnose, snapshot and
                    // copy but not bncb, vid or showTpl; those, like any unmatched name, fall
                    // through to the ';' split below.
                    String actionName = body.optString("name");
                    String jsonParams = body.optString("params");
                    LogUtils.record(4, "phonecashiermsp#braletro", "parseAction name", actionName);
                    LogUtils.record(4, "phonecashiermsp#braletro", "setmJsonParams", jsonParams);
                    types = new EventType[1];
                    types[0] = new EventType(Type.Exit);

                    if (actionName != null && actionName.startsWith(ACTION_STRING_OPRENURL)) {
                        types[0].mType = Type.OpenUrl;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    } else if (actionName != null && actionName.startsWith(ACTION_STRING_NOTIFYTPL)) {
                        types[0].mType = Type.NotifyTpl;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    } else if (actionName != null && actionName.startsWith(ACTION_STRING_CHECKEBANK)) {
                        types[0].mType = Type.CheckEbank;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    } else if (actionName != null && actionName.startsWith(ACTION_STRING_DIAGNOSE)) {
                        types[0].mType = Type.Diagnose;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    } else if (actionName != null && actionName.startsWith(ACTION_STRING_SHAREPAYSEL)) {
                        types[0].mType = Type.SharePaySel;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    }else if (actionName != null && actionName.startsWith(ACTION_STRING_SHARETOKEN)) {
                        types[0].mType = Type.ShareToken;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    } else if (actionName != null && actionName.startsWith(ACTION_STRING_SHAREPAY)) {
                        types[0].mType = Type.SharePay;
                        types[0].setmJsonParams(jsonParams);
                        return types;
                    } else if ( actionName != null && actionName.startsWith(ACTION_STRING_SNAPSHOT)) { 
                        types[0].mType = Type.Snapshot; 
                        types[0].setmJsonParams(jsonParams); 
                        return types; 
                    } else if ( actionName != null && actionName.startsWith(ACTION_STRING_COPY)) { 
                        types[0].mType = Type.Copy; 
                        types[0].setmJsonParams(jsonParams); 
                        return types; 
                    }
                }

				// In the classic protocol, name holds one or more actions separated by ';', and
				// each piece is classified in order. For example, loc:bncb('a','b');loc:exit gives
				// Bncb with params [a, b], then Exit.
				String[] actions = name.split(";");
				// split never returns null, so this branch always runs. An empty name yields a
				// single empty action, which reaches the last else branch.
				if (actions != null) {
					types = new EventType[actions.length];
					int len = actions.length;

					for (int idx = 0; idx < len; idx++) {
						// Each entry starts as Exit and is reassigned below; the act branch keeps
						// Exit by continuing early.
						types[idx] = new EventType(Type.Exit);
						if (ACTION_STRING_EXIT.equals(actions[idx])) {
							types[idx].mType = Type.Exit;
						} else if (ACTION_STRING_BACK.equals(actions[idx])) {
							types[idx].mType = Type.Back;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_BNCB)) {
                            // paraseAction fills actionParams, which is attached right away
                            // because the next parenthesized action overwrites that field.
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.Bncb;
                            types[idx].setParams(actionParams);
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_BNVB)) {
                            types[idx].mType = Type.Bnvb;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_RELOAD)) {
                            types[idx].mType = Type.ReLoad;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_SHOWTPL)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.ShowTpl;
                            types[idx].setParams(actionParams);
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_OPRENURL)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.OpenUrl;
                            types[idx].setParams(actionParams);
						} else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_DISMISS)) {

                            types[idx].mType = Type.Dismiss;
						} else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_RETURNDATA)) { // returndata(json)
                            // The body's params string wins. Without it, the field keeps any
                            // earlier value, and the text inside the parentheses is decoded only
                            // when that value is empty.
                            if (body.has("params")) {
                                params = body.getString("params");
                            }
                            if (TextUtils.isEmpty(params)) {
                                params = parseEncodeJSONParams(actions[idx]);
                            }
                            types[idx].mType = Type.ReturnData;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_SCANCARD)) {

                            types[idx].mType = Type.ScanCard;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_READSMS)) {

                            types[idx].mType = Type.ReadSms;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_OPENWEB)) {
                            // For openweb, wappay, share, verifyid, vid, setResult and tel, the
                            // parsed values are not attached to this EventType; readers get them
                            // through getActionParams.
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.OpenWeb;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_WAPPAY)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.WapPay;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_SCANFACE)) {
                            types[idx].mType = Type.ScanFace;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_SHAREPAY)) {
                            // The text between (' and ') is URL-decoded and parsed as JSON into a
                            // fresh mParamsMap. This is tested before loc:share, which is a prefix
                            // of loc:shareppay.
                            parseEncodeJSONAction(actions[idx]);
                            types[idx].mType = Type.SharePay;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_NONE)) {
                            types[idx].mType = Type.None;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_SHARE)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.Share;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_DESTROY)) {
                            // Destroy parameters go onto the Type.Destroy constant, not into
                            // actionParams or the EventType. For example,
                            // loc:destroy('task','cashiermsp','all') gives params [task,
                            // cashiermsp, all] and logs task.
                            types[idx].mType = paraseActionNewMode(actions[idx]);

                            if(types[idx].mType.getParams()!= null && types[idx].mType.getParams().length > 0){
                                LogUtils.record(1, "Destroy", types[idx].mType.getParams()[0]);
                            }

                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_READPHONENUM)) {
                            types[idx].mType = Type.ReadPhoneNum;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_CONTINUE)) {
                            types[idx].mType = Type.Continue;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_LOGIN)) {
                            types[idx].mType = Type.Login;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_VERIFYID)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.VerifyId;
					} else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_VID)) {
						paraseAction(actions[idx]);
						types[idx].mType = Type.VId;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_ALERT)) {
                            // For alert, feedback and log, the text between (' and ') is parsed as
                            // plain JSON into a new mParamsMap, replacing the previous map.
                            parseJSONAction(actions[idx]);
                            types[idx].mType = Type.Alert;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_FEEDBACK)) {
                            parseJSONAction(actions[idx]);
                            types[idx].mType = Type.Feedback;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_SETRESULT)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.SetResult;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_LOG)) {
                            parseJSONAction(actions[idx]);
                            types[idx].mType = Type.Log;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_ALIPAY)) {
                            types[idx].mType = Type.Alipay;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_TEL)) {
                            paraseAction(actions[idx]);
                            types[idx].mType = Type.TEL;
                        } else if (actions[idx] != null && actions[idx].startsWith(ACTION_STRING_HIDE_KEYBOARD)) {
                            types[idx].mType = Type.HideKeyboard;
                        } else if (actions[idx].indexOf("(") != -1 && actions[idx].indexOf(")") != -1) {
                            types[idx].mType = paraseAction(actions[idx]);
                            types[idx].setParams(actionParams);
                        } else {
                            // 兼容新协议 "name" : "loc:exit"
                            if (body.has("act")) {
                                // When the body has act, the action is replaced by the name string
                                // nested inside the top-level name object. Only loc:exit is
                                // settled here; other values continue to the checks below.
                                actions[idx] = actionJson.optJSONObject("name").optString("name");
                                if (ACTION_STRING_EXIT.equals(actions[idx])) {
                                    types[idx].mType = Type.Exit;
                                    continue;
                                }
                            }
                            //新协议对非法的loc:xx action按照none处理
                            if(actions[idx].contains("loc")){
                                types[idx].mType = Type.None;
                            }else{
                                mNeedForbidDuplicateState = true;
                                types[idx].mType = Type.Submit;
                            }
					    }
                    }
                    parsedTypes = types;
                }
            }
        }
        // Null here means the body had no name; every recognised case has already returned or
        // filled this from types.
        return parsedTypes;
    }
    
    /**
     * Takes the text from just after (' up to the last two characters and URL-decodes it as UTF-8;
     * for example, loc:returnData('a%20b') gives "a b". If (' is absent, indexOf gives -1, so
     * extraction starts at index 1. On a failure, the result is the undecoded substring, or an
     * empty string if extraction failed.
     */
    private String parseEncodeJSONParams(String actions) {
    	String jsons = "";
    	try {
			String startFlag = "('";
			String endFlag = "')";
			int startIndex = actions.indexOf(startFlag) + startFlag.length();
			jsons = actions.substring(startIndex, 
					actions.length() - endFlag.length());
			jsons = URLDecoder.decode(jsons, "UTF-8");
		} catch (Throwable e) {
			LogUtils.printExceptionStackTrace(e);
		}
		return jsons;
    }

    /**
     * Key-value pairs from the last JSON-argument action. It is rebuilt on each parse of such an
     * action, never merged.
     */
    private Map<String, String> mParamsMap;
    
    /**
     * Creates a new map first, so a failure leaves an empty or partly filled map rather than the
     * previous one. Only decoding and JSON errors fall inside the try and are logged.
     */
    private void parseEncodeJSONAction(String actions) {
    	mParamsMap = new HashMap<String, String>();
    	
		String startFlag = "('";
		String endFlag = "')";
		int startIndex = actions.indexOf(startFlag) + startFlag.length();
		String jsons = actions.substring(startIndex, actions.length()
				- endFlag.length());
    	try {
			jsons = URLDecoder.decode(jsons, "UTF-8");
	        JSONObject json = new JSONObject(jsons);
	        // Each value is stored in its string form through optString, so numbers and nested
	        // objects become text and a missing value becomes an empty string.
	        Iterator<?> it = json.keys();
			while (it.hasNext()) {
				String k = it.next().toString();
				String v = json.optString(k, "");
				mParamsMap.put(k, v);
			}
			
		} catch (Throwable e) {
			LogUtils.printExceptionStackTrace(e);
		}
    }
    
    /**
     * Uses the same extraction as parseEncodeJSONAction but parses the JSON without URL-decoding.
     * For example, loc:log('{"a":1}') gives the map {a=1}.
     */
    private void parseJSONAction(String actions){
    	mParamsMap = new HashMap<String, String>();
    	
		String startFlag = "('";
		String endFlag = "')";
		int startIndex = actions.indexOf(startFlag) + startFlag.length();
		String jsons = actions.substring(startIndex, actions.length()
				- endFlag.length());
    	try {
			JSONObject json = new JSONObject(jsons);
			Iterator<?> it = json.keys();
			while (it.hasNext()) {
				String k = it.next().toString();
				String v = json.optString(k, "");
				mParamsMap.put(k, v);
			}
		} catch (Throwable e) {
			LogUtils.printExceptionStackTrace(e);
		}
    	
	}
    
	/**
	 * 解析飞鸟的参数
	 * 
	 * @param actions
     * @return
     *
	 */
	public static String[] parseAction(String actions) {
        // Takes the text between the first '(' and the final character, splits it on commas and
        // strips every single quote; elements without a quote stay null. For example, x('a','b')
        // gives [a, b] and x() gives null. A comma inside quotes also splits, so x('a,b') gives
        // [a, b].
        CharSequence actionCharSeq =
		        actions.subSequence(actions.indexOf("(") + 1, actions.length() - 1);
		String[] actionPar = null;
		if (!TextUtils.isEmpty(actionCharSeq)) {
			actionPar = actionCharSeq.toString().split(",");
			String[] actionTypes = new String[actionPar.length];
			for (int i = 0; i < actionPar.length; i++) {
                String par = actionPar[i];

				if (par.indexOf("'") != -1) {
					actionTypes[i] = par.replaceAll("'", "");
				}
			}
			return actionTypes;
		} else {
			return null;
        }
    }

    /**
     * Precondition: actions contains '('. Without it, indexOf returns -1 and substring throws.
     * Results go into the actionParams field. Empty parentheses set that field to null. An
     * unquoted element stays null and is reported as a JsActionQuoteEx field
     * error.
     */
    private Type paraseAction(String actions) {
        // Defaults to Submit; only an exact match of the name before '(' changes the type.
        Type type = Type.Submit;

        // The name is everything before the first '(', so loc:auth('x') yields loc:auth, which is
        // compared exactly below.
        String actionName = actions.substring(0, actions.indexOf("("));

        // 取括号内的参数
        CharSequence actionCharSeq =
		        actions.subSequence(actions.indexOf("(") + 1, actions.length() - 1);
		String[] actionPar = null;
		actionParams = null;
		if (!TextUtils.isEmpty(actionCharSeq)) {
			actionPar = actionCharSeq.toString().split(",");
			actionParams = new String[actionPar.length];
			for (int i = 0; i < actionPar.length; i++) {
                String par = actionPar[i];
				if (par.indexOf("'") != -1) {
					actionParams[i] = par.replaceAll("'", "");
				} else {
					StatisticManager.putFieldError("ex",
							"JsActionQuoteEx",
							"name: " + actions);
				}
			}
		}
        // The four checks are exact and independent, and at most one can match because the
        // constants differ.
        if (ACTION_STRING_OPERATION.equals(actionName)) {
            type = Type.Operation;
        }
        if (ACTION_STRING_SCAN.equals(actionName)) {
            type = Type.Scan;
        }
        if (ACTION_STRING_AUTH.equals(actionName)) {
            type = Type.Auth;
        }
        if (ACTION_STRING_SWLOAD.equals(actionName)) {
            type = Type.Swload;
        }
        // The array is stored on the shared enum constant, so the next parse returning the same
        // constant replaces it for every holder, including Submit.
        type.setParams(actionParams);
        return type;
    }

    /**
     * 获取参数 "'a,b,c'" a,b,c均用逗号隔开
     * <p>
     * \'destroy(\'all\')\' 则返回 all \'destroy(\'task\',\'cashiermsp\',\'all\')\'
     * 则返回 task,cashiermsp,all
     * 
     * </p>
     * 
     * @param actions
     * @return
     */
    private Type paraseActionNewMode(String actions) {
        // Parses like paraseAction but keeps results in a local array instead of actionParams, so
        // that field keeps its earlier value. It also recognises loc:destroy.
        Type type = Type.Submit;

        String actionName = actions.substring(0, actions.indexOf("("));

        // 取括号内的参数
        CharSequence actionCharSeq =
		        actions.subSequence(actions.indexOf("(") + 1, actions.length() - 1);
		String[] actionPar = null;
		String[] newModeParams = null;
		if (!TextUtils.isEmpty(actionCharSeq)) {
			actionPar = actionCharSeq.toString().split(",");
			newModeParams = new String[actionPar.length];
			for (int i = 0; i < actionPar.length; i++) {
                String par = actionPar[i];
				if (par.indexOf("'") != -1) {
					newModeParams[i] = par.replaceAll("'", "");
				} else {
					StatisticManager.putFieldError("ex",
							"JsActionQuoteEx",
							"name: " + actions);
				}
			}
		}
        if (ACTION_STRING_OPERATION.equals(actionName)) {
            type = Type.Operation;
        }
        if (ACTION_STRING_SCAN.equals(actionName)) {
            type = Type.Scan;
        }
        if (ACTION_STRING_AUTH.equals(actionName)) {
            type = Type.Auth;
        }
        if (ACTION_STRING_SWLOAD.equals(actionName)) {
            type = Type.Swload;
        }
        if (ACTION_STRING_DESTROY.equals(actionName)) {
            type = Type.Destroy;
        }

		// As in paraseAction, the result lives on the enum constant and is replaced by the next
		// parse that returns the same constant.
		type.setParams(newModeParams);
		return type;
	}

    /**
     * 动作枚举类型
     */
	public enum Type {
        /**
         * Each constant carries an action word returned by getmAction. The parsing in this class
         * maps from the loc: strings and never reads these words.
         */
        Submit("submit"),
        None("none"),
        Redo("redo"),
        Back("back"),
        Bncb("bncb"),
        Bnvb("bnvb"),
        OpenUrl("openurl"), // 打开页面
        Dismiss("dismiss"),
        Exit("exit"), // 退出
        ReturnData("returndata"),
        Scan("scan"),
        Auth("auth"),
        Continue("continue"),
        Swload("swload"),
        ScanCard("scancard"),
        ReadSms("readsms"),
        OpenWeb("openweb"),
        WapPay("wappay"),
        ShowTpl("showtpl"),
        VerifyId("verifyid"),
	VId("vid"),
        ScanFace("scanface"),
        ReadPhoneNum("readphonenum"),
        ReLoad("reload"), // 重新加载页面
        Share("share"), // 分享
        Destroy("destroy"), // 销毁
        Operation("operation"),
        Login("login"),
        CashierMain("cashiermain"),
        Alert("alert"),
        Alipay("alipay"),
        Feedback("feedback"),
        SetResult("setResult"),
        Log("log"),
        TEL("tel"),
        SharePay("shareppay"),
        SharePaySel("shareppaysel"),
        ShareToken("sharetoken"),
        HideKeyboard("hideKeyboard"),
        CheckEbank("checkEbank"),
        NotifyTpl("notifytpl"),
        Diagnose("diagnose"),//支付环境诊断
        Snapshot("snapshot"), 
        Copy("copy"); 

		/**
		 * Mutable state on an enum singleton. It is written by paraseAction, paraseActionNewMode
		 * and any caller of setParams, and read by the Type constructor of the outer class and the
		 * destroy log.
		 */
		private String[] params;
        private String mAction;

        Type(String action) {
            this.mAction = action;
        }

        public String getmAction() {
            return mAction;
        }

        public String[] getParams() {
            return params;
        }

		public void setParams(String[] pParams2) {
			params = pParams2;
		}
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to its BraletroActionType.
	 * Depending on which protocol produced it, an entry carries either positional params or
	 * mJsonParams.
	 */
	public class EventType {
		/**
		 * Public and reassigned by the parser after construction; it holds the placeholder Exit
		 * until a branch changes it.
		 */
		public Type mType = null;
		private String[] params;
		/**
		 * The raw params string from the name-plus-params protocol, or from parseActionFromScheme.
		 * It stays null for actions from the ';' split.
		 */
		private String mJsonParams;

		public EventType(Type type) {
			mType = type;
		}

		public String[] getParams() {
			return params;
		}

		public void setParams(String[] pParams) {
			params = pParams;
		}

		public String getmJsonParams() {
			return mJsonParams;
		}

		public void setmJsonParams(String pJsonParams) {
			mJsonParams = pJsonParams;
		}
	}
}
