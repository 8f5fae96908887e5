/*
 * Records one UI action as fourteen text values, each "-" until set. Callbacks fill the values as
 * the action moves through its steps. A timestamp mark, reset by onActionStart, onSend and
 * onNetCoast, lets onPreTime and onConvertTime record the milliseconds since the last mark. A
 * static counter gives each new event a rising order, which the array container sorts on.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFieldEvent extends LogField {

	public String mCurrView, mActionType, mAction, mSendMsg, mRecvMsg, mShowWin, mPreTime,
			mParseTime, mFillDateTime, mNetCoast, mServerCoast, mShowTime, mConvertTime,
			mLogInitTime;

	/**
	 * Elapsed-realtime mark in milliseconds; -1 means no mark has been set yet.
	 */
	public long mCurrentTime = -1;

	public static final int ACTION_START = 0;
	public static final int PRE = 1;
	public static final int SEND = 2;
	public static final int RECV = 3;

	public static final int SHOW_WIN = 5;

	public static final int PARSE_TIME = 6;
	public static final int CONVERT_TIME = 7;
	public static final int FILL_TIME = 8;

	public static final int SHOW_TIME = 9;

	public static final int NET_COAST = 10;
	public static final int SERVER_COAST = 11;

	public static final int PACKAGE = 12;

	public static final int RESULT = 14;
	public static final int ACTION_INFO = 15;
	public static final int ACTION_TYPE = 16;

	public static enum PackageState {
		zip, encrypt, net_start;
	}

	public static enum UnPackageState {
		net_end, decrypt, unzip, showform, cssUpdate;
	}

	public int order;

	/**
	 * Shared by all instances and raised by each constructor; reset sets it to 0, so the next
	 * event's order starts again at 1.
	 */
	public static int count = 0;

	public static void reset() {
		count = 0;
	}

	public int order() {
		return this.order;

	}

	public String getPrefix() {
		return "";
	}

	@Override
	public String format() {

		// Strips every occurrence of "QUICKPAY@" and stores the result back, so later calls see
		// the stripped names.
		if (mCurrView.startsWith("QUICKPAY@")) {

			mCurrView = mCurrView.replace("QUICKPAY@", "");
		}
		if (mShowWin.startsWith("QUICKPAY@")) {

			mShowWin = mShowWin.replace("QUICKPAY@", "");
		}

		// The output order differs from the declaration order: pre time comes before the send and
		// receive messages, and net and server cost come before the window name.
		return format(mCurrView, mActionType, mAction, mPreTime, mSendMsg, mRecvMsg, mNetCoast,
				mServerCoast, mShowWin, mConvertTime, mParseTime, mFillDateTime, mShowTime,mLogInitTime);
	}

	@Override
	public String getDefault() {
		return getDefault(14);
	}

	public void onSend(String sendMsg) {
		this.mSendMsg = sendMsg;
		mCurrentTime = SystemClock.elapsedRealtime();
	}

	public void onRecv(String recvMsg) {

		this.mRecvMsg = recvMsg;
	}

	public void onPreTime() {

		if (mCurrentTime == -1) {
			mPreTime = "-";

		} else {
			// For example, a mark at 1000 ms and this call at 1250 ms give "250".
			mPreTime = "" + (SystemClock.elapsedRealtime() - mCurrentTime);
		}
	}

	public void onActionStart(String currView, String actionType, String action) {
		mCurrView = currView;
		mActionType = actionType;
		mAction = action;

		mCurrentTime = SystemClock.elapsedRealtime();
	}

	public void onUpdateActionType(String actiontype) {
		mActionType = actiontype;

	}

	public void onUpdateActionInfo(String action) {
		mAction = action;
	}

	public void onShowWinName(String showWin) {
		mShowWin = filter(showWin);
	}

	public void onParseTime(String parseTime) {
		mParseTime = parseTime;

	}

	public void onConvertTime() {

		if (mCurrentTime == -1) {
			mConvertTime = "-";
		} else {
			mConvertTime = "" + (SystemClock.elapsedRealtime() - mCurrentTime);
		}
	}

	public void onFillDate(String fillDateTime) {

		mFillDateTime = fillDateTime;
	}

	public void onShowTime(String showTime) {
		mShowTime = showTime;
	}

	public void onNetCoast(String netCoast) {

		mNetCoast = netCoast;

		// Restarts the mark, so a following onConvertTime measures from the end of the network
		// step.
		mCurrentTime = SystemClock.elapsedRealtime();
	}

	public void onServerCoast(String serverCoast) {
		mServerCoast = serverCoast;
	}

	public LogFieldEvent() {
		super("event");
		this.isSupportArray = true;
		this.order = 0;
		++count;

		this.order = count;

		mCurrentTime = -1;
		mCurrView = "-";
		mActionType = "-";
		mAction = "-";
		mSendMsg = "-";
		mRecvMsg = "-";
		mShowWin = "-";
		mPreTime = "-";
		mParseTime = "-";
		mFillDateTime = "-";
		mShowTime = "-";
		mNetCoast = "-";
		mConvertTime = "-";
		mServerCoast = "-";

		// Uses the default locale with colons between all parts, unlike the error field, which
		// puts a dot before the milliseconds.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
		Date date = new Date();
		mLogInitTime = timeFormat.format(date);
	}

	public LogFieldEvent(String currView, String actionType, String action) {
		this();
		this.mCurrView = currView;
		this.mActionType = actionType;
		this.mAction = action;

		++count;
		this.order = count;
	}

	/**
	 * Returns true when the chosen value is still "-". Only SHOW_WIN, PARSE_TIME, CONVERT_TIME,
	 * FILL_TIME and SHOW_TIME read a field; every other index compares the placeholder with itself
	 * and so returns true.
	 */
	public boolean isFieldDataInvalid(int fieldIndex) {
		boolean invalid;
		String fieldData = "-";
		switch (fieldIndex) {
			case ACTION_START :

				break;
			case PRE :

				break;
			case SEND :

				break;
			case RECV :

				break;

			case SHOW_WIN :
				fieldData = mShowWin;
				break;

			case PARSE_TIME :
				fieldData = mParseTime;
				break;
			case CONVERT_TIME :
				fieldData = mConvertTime;
				break;
			case FILL_TIME :
				fieldData = mFillDateTime;
				break;
			case SHOW_TIME :
				fieldData = mShowTime;
				break;
			case NET_COAST :

				break;
			case SERVER_COAST :

				break;
			default :
				break;
		}
		invalid = TextUtils.equals(fieldData, fieldValue);
		return invalid;
	}
}
