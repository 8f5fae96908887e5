/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.account;

import java.util.HashMap;
import java.util.Map;

/** The accounts the SDK started for (MsgSdkAPI.initSDK adds them), by identifier. */
public class AccountContainer {
    private static final AccountContainer INSTANCE = new AccountContainer();

    private final Map<String, IAccount> accounts = new HashMap<>();

    public static AccountContainer getInstance() {
        return INSTANCE;
    }

    /** The user id of an identifier's account as text ("" when unknown). */
    public static String getUserId(String identifier) {
        IAccount a = getInstance().getAccount(identifier);
        return a == null ? "" : String.valueOf(a.getUserId());
    }

    public synchronized void putAccount(String identifier, String userId, String nick) {
        accounts.put(identifier, new Account(userId, nick, true));
    }

    /** The account of an identifier; one made from the identifier (taken as the user id) if not started. */
    public synchronized IAccount getAccount(String identifier) {
        IAccount a = accounts.get(identifier);
        if (a == null) {
            a = new Account(identifier, null, false);
        }
        return a;
    }

    private static final class Account implements IAccount {
        private final long userId;
        private final String nick;
        private final boolean started;

        Account(String userId, String nick, boolean started) {
            this.started = started;
            long id = 0;
            try {
                id = userId == null ? 0 : Long.parseLong(userId.trim());
            } catch (NumberFormatException ignored) {
                // not a number: 0
            }
            this.userId = id;
            this.nick = nick == null ? "" : nick;
        }

        @Override
        public long getUserId() {
            return userId;
        }

        @Override
        public String getLongNick() {
            return "cntaobao" + nick;
        }

        @Override
        public String getNick() {
            return nick;
        }

        @Override
        public boolean isLogin(String identifier, String type) {
            return started && userId != 0;
        }
    }
}
