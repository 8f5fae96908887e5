/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProvider;

/** The app's settings for the login SDK; subclasses set the fields. */
public class DefaultTaobaoAppProvider extends DataProvider {
}
