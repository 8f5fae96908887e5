package com.quanoto.android.android4login.model;

/**
 * The data of the SMS code api's answer. The login page needs only that it is there: a code was
 * sent.
 */
public class SmsCodeResponseModel {
}
