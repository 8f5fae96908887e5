/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.ucc.data;

/** The app's data for account binding, as the SDK's default gives it. */
public class DefaultDataProvider {
}
