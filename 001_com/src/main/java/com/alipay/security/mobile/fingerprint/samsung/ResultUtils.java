/*
 * Turns Fido results into the values the operations report: a numeric status code, an error text
 * and fields parsed from response JSON, plus a small extractor for tag-delimited values.
 * TaskResult is the value object each operation builds from a Fido response. It holds the status,
 * MFAC error details, touch coordinates, synced tokens and a server error text. Each instance of
 * the outer class keeps one error message, which resolveResult fills through setErrorMessage when
 * a result is neither SUCCESS nor UPDATE.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import com.fido.android.framework.agent.api.ResultType;
import com.taobao.verify.Verifier;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultUtils {
    public static final String noMatch = "no more authenticators are found for this operation";
    public static String notInstalled;
    public static String notRegister;
    public static String notSupport;
    private String errorMessage;

    static {
        ResultUtils.notSupport = "The Phone didn\'t support FingerPrint ";
        ResultUtils.notInstalled = "MFAC is not installed";
        ResultUtils.notRegister = "The Phone didn\'t register any FingerPrint ";
    }

    public ResultUtils()
    {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.errorMessage = null;
        return;
    }

    // Maps a FIDO result type to the code reported to the authenticator callback.
    public static int getResult(ResultType type)
    {
        // The code is the constant's position plus 100, so the first ResultType constant gives 100
        // and the second gives 101; reordering ResultType changes every reported code.
        return type.ordinal() + 100;
    }

    public final String getErrorMessage()
    {
        return this.errorMessage;
    }

    protected final Status resolveResult(TaskResult result)
    {
        // The switch runs under the class lock, so calls on different instances are serialised
        // with each other.
        synchronized (ResultUtils.class) {
            Status status;
            switch (result.getResultStatus()) {
                case SUCCESS:
                    status = Status.SUCCESS;
                    break;
                case UPDATE:
                    status = Status.UPDATE;
                    break;
                default:
                    // Any status other than SUCCESS and UPDATE, including NO_MATCH and
                    // NOT_INSTALLED, fills errorMessage before FAILED is returned.
                    this.setErrorMessage(result);
                    status = Status.FAILED;
                    break;
            }
            return status;
        }
    }

    protected final void setErrorMessage(TaskResult result)
    {
        switch (result.getResultStatus()) {
            case NO_MATCH:
                this.errorMessage = "no more authenticators are found for this operation";
                break;
            case NOT_INSTALLED:
                this.errorMessage = ResultUtils.notInstalled;
                break;
            default:
                // For other failures, a server error text stored through setServerErrorMessage
                // wins; otherwise the status's toString is used.
                if (result.getServerErrorMessage() == null) {
                    this.errorMessage = result.getResultStatus().toString();
                } else {
                    this.errorMessage = result.getServerErrorMessage();
                }
                break;
        }
        return;
    }

    // Returns the text between <tag> and </tag>, or null if either tag is missing.
    public static String getItemValue(String text, String tag)
    {
        String value;
        StringBuffer openTagBuffer = new StringBuffer();
        openTagBuffer.append('<').append(tag).append('>');
        String openTag = openTagBuffer.toString();
        // Uses the first occurrence of each tag, and text must be non-null. Example: text
        // "<TokenID>abc</TokenID>" with tag "TokenID" gives openIndex 0, start 9 (the length of
        // "<TokenID>"), end 12, and the result "abc".
        int openIndex = text.indexOf(openTag);
        if (openIndex == -1) {
            value = null;
        } else {
            int start = (openIndex + openTag.length());
            StringBuffer closeTagBuffer = new StringBuffer();
            closeTagBuffer.append('<').append('/').append(tag).append('>');
            int end = text.indexOf(closeTagBuffer.toString());
            if (end == -1) {
                value = null;
            } else {
                value = text.substring(start, end);
            }
        }
        return value;
    }

    public enum Status {
        SUCCESS,
        FAILED,
        UPDATE;

        Status() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    public static class TaskResult {
        private String serverErrorMessage;
        private ResultType resultStatus;
        /**
         * Both coordinates stay at -1 unless the response parameters supply them.
         */
        private int touchXCoordinate;
        private int touchYCoordinate;
        /**
         * Null unless the three-argument constructor was given a list.
         */
        private List<String> syncedRegTokens;
        private String mfacErrorMessage;

        public TaskResult(ResultType resultStatus) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.resultStatus = resultStatus;
            this.touchXCoordinate = -1;
            this.touchYCoordinate = -1;
        }

        // Parses the optional error details and touch coordinates from the response parameters.
        public TaskResult(ResultType resultStatus, String responseParams, List<String> syncedRegTokens) {
            this.resultStatus = resultStatus;
            this.touchXCoordinate = -1;
            this.touchYCoordinate = -1;
            this.syncedRegTokens = syncedRegTokens;
            // Parsing stops silently at the first JSONException, so fields read before the error
            // keep their values and the rest keep their defaults.
            if (responseParams != null) {
                try {
                    JSONObject params = new JSONObject(responseParams);
                    if (params.has("errorDetails")) {
                        this.mfacErrorMessage = params.getString("errorDetails");
                    }
                    if (params.has("coordinates")) {
                        // The coordinates value is read as a string and parsed as a second JSON
                        // object, e.g. {"coordinates":"{\"touchX\":10,\"touchY\":20}"} yields 10
                        // and 20.
                        JSONObject coordinates = new JSONObject(params.getString("coordinates"));
                        if (coordinates.has("touchX")) {
                            this.touchXCoordinate = coordinates.getInt("touchX");
                        }
                        if (coordinates.has("touchY")) {
                            this.touchYCoordinate = coordinates.getInt("touchY");
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }

        public ResultType getResultStatus() {
            return this.resultStatus;
        }

        public void setResultStatus(ResultType resultStatus) {
            this.resultStatus = resultStatus;
        }

        public String getServerErrorMessage() {
            return this.serverErrorMessage;
        }

        public String getMfacErrorMessage() {
            return this.mfacErrorMessage;
        }

        public int getTouchXCoordinate() {
            return this.touchXCoordinate;
        }

        public int getTouchYCoordinate() {
            return this.touchYCoordinate;
        }

        public List<String> getSyncedRegTokens() {
            return this.syncedRegTokens;
        }

        public void setServerErrorMessage(String reply) {
            // Stores a readable text derived from the raw server reply rather than the reply
            // itself; a null reply stores null.
            this.serverErrorMessage = extractErrorMessage(reply);
        }

        private String extractErrorMessage(String reply) {
            String message;
            if (reply == null) {
                message = null;
            } else {
                // The text stays "JSONException" if parsing fails, a key is missing or
                // authenticatorsFailed is empty. Example:
                // {"error":"E1","authenticatorsFailed":[{"error":"E2"}]} gives "E1. E2".
                message = "JSONException";
                try {
                    JSONObject replyObject = new JSONObject(reply);
                    String error = replyObject.get("error").toString();
                    JSONArray failed = replyObject.getJSONArray("authenticatorsFailed");
                    message = new StringBuilder(String.valueOf(error)).append(". ")
                            .append(failed.getJSONObject(0).get("error").toString()).toString();
                } catch (JSONException e) {
                }
            }
            return message;
        }
    }
}
