package com.alvinix.one.he.retro.pojo;

/**
 * Credentials entered on the login screen; RetroPortalClient.postLogin sends them as the
 * "username" and "password" form fields.
 */
public class User {
    private String login;
    private String password;

    public User(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
