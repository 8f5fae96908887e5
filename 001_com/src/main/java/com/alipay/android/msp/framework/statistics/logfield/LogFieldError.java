/*
 * Error section of the log: type, code, message, and the wall-clock time the object was created,
 * formatted in that order. Static helpers turn a Throwable into one line of text with " 》 "
 * between frames. The four-argument constructor appends that text to the message.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFieldError extends LogField {

	public String errorType;

	public String errorCode;

	public String errorMsg;

	/**
	 * Shared by every instance; SimpleDateFormat is not thread-safe, so the constructor formats
	 * under a lock on it.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

	public String errorTime;

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {

		// Escapes reserved separators as soon as the message is stored.
		this.errorMsg = filter(errorMsg);
	}

	public String getErrorType() {
		return getValue(errorType);
	}

	public String getErrorCode() {
		return getValue(errorCode);
	}

	public String getErrorMsg() {
		return getValue(errorMsg);
	}

	@Override
	public String getPrefix() {
		return "";
	}

	@Override
	public String format() {
		return format(errorType, errorCode, errorMsg, errorTime);
	}

	@Override
	public String getDefault() {
		return getDefault(4);
	}

	public LogFieldError() {

		super("error");
		this.isSupportArray = true;
		synchronized (formatter) {
			errorTime = formatter.format(new Date());
		}
	}

	public LogFieldError(String errorType, String errorCode, String errorMsg) {
		this();
		this.errorType = errorType;
		this.errorCode = errorCode;
		setErrorMsg(errorMsg);
	}

	public LogFieldError(String errorType, String errorCode, Throwable e, String errorMsg) {
		// The stack text is appended after a space, and setErrorMsg escapes the combined text.
		this(errorType, errorCode, errorMsg +" "+LogFieldError.getStackTraceMessage(e));
	}

	public static String getExceptionMessage(Throwable ex) {
        if (null == ex) {
            return "";
        }

		StringBuffer errMsg = new StringBuffer();
		// Builds "ClassName:message 》 " followed by each frame and " 》 ", for example
		// "java.lang.IllegalStateException:bad 》 a.B.run(B.java:10) 》 ".
		errMsg.append(ex.getClass().getName());
		errMsg.append(":");
		errMsg.append(ex.getMessage());
		errMsg.append(" 》 ");
		StackTraceElement[] es = ex.getStackTrace();
		if (es != null) {
			for (int i = 0; i < es.length; i++) {
				StackTraceElement e = es[i];
				errMsg.append(e.toString() + " 》 ");
			}
		}
		return errMsg.toString();
	}

	public static String getExceptionSimpleMessage(Throwable ex) {
		if (null == ex) {
			return "";
		}

		StringBuffer errMsg = new StringBuffer();
		errMsg.append(ex.getClass().getName());
		errMsg.append(":");
		errMsg.append(ex.getMessage());
		errMsg.append(" 》 ");
		StackTraceElement[] es = ex.getStackTrace();
		if (es != null) {
			for (int i = 0; i < es.length; i++) {
				StackTraceElement e = es[i];
				// A frame counts as framework when its text starts with java, org or libcore, so
				// this prefix test also drops javax frames.
				String eString = e.toString();
				// skip framework and library frames
				if (!eString.startsWith("java") && !eString.startsWith("org")
						&& !eString.startsWith("libcore")) {
					errMsg.append(eString + " 》 ");
				}
			}
		}
		return errMsg.toString();
	}

    public static String getStackTraceMessage(Throwable ex) {
        String errMsg = "";
        try {
            // Adds the cause's text after the exception's own text. Any Throwable raised while
            // building is swallowed, so a null ex returns an empty string.
            errMsg += getExceptionMessage(ex);
            if (ex != ex.getCause()) {
                errMsg += " 》 ";
                errMsg += getExceptionMessage(ex.getCause());
            }
        } catch (Throwable exIn) {

        }
        return errMsg;
    }

    public static String getStackTraceSimpleMessage(Throwable ex) {
        String errMsg = "";
        try {
            // Reports only the cause when there is one, and ex itself otherwise; a null ex ends in
            // the swallowed exception and returns "".
            if (null != ex.getCause()) {
                errMsg += getExceptionSimpleMessage(ex.getCause());
            } else {
                errMsg += getExceptionSimpleMessage(ex);
            }
        } catch (Throwable exIn) {

        }
        return errMsg;
    }
}
