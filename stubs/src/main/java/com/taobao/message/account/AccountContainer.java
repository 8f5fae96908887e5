/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.account;

public class AccountContainer {

    private static final AccountContainer INSTANCE = new AccountContainer();

    public static AccountContainer getInstance() {
        return INSTANCE;
    }
}
