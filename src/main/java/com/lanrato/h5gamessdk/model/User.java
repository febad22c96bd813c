/*
 * Holds a login account and uid that are fixed at construction, plus a real-name flag. That flag
 * stays changeable so SQRealNameDialog can set it once authentication succeeds.
 */
package com.lanrato.h5gamessdk.model;

public class User {

    private final String login_account;
    private final String uid;
    private boolean realName;

    public User(String login_account, String uid, boolean realName) {
        this.login_account = login_account;
        this.uid = uid;
        this.realName = realName;
    }

    public String getLogin_account() {
        return login_account;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }
}
