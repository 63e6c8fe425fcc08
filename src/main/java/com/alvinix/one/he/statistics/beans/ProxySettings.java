/*
 * Holds proxy configuration: whether to use the system proxy, plus host, port, user name and
 * password, with getters, setters and a text dump. It has no JSON read or write. The no-argument
 * constructor starts with the system proxy enabled, empty strings and port 0.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.Utils;

public class ProxySettings {

    private static final String TAG = ProxySettings.class.getSimpleName();

    private boolean proxy_use_system;
    private String proxy_host;
    private int proxy_port;
    private String proxy_user;
    private String proxy_psw;

    public ProxySettings() {
        proxy_use_system = true;
        proxy_host = "";
        proxy_port = 0;
        proxy_user = "";
        proxy_psw = "";
    }

    /**
     * Stores the arguments as given; the port range and null strings are not checked.
     */
    public ProxySettings(boolean proxy_use_system,
                         String proxy_host,
                         int proxy_port,
                         String proxy_user,
                         String proxy_psw) {
        this.proxy_use_system = proxy_use_system;
        this.proxy_host = proxy_host;
        this.proxy_port = proxy_port;
        this.proxy_user = proxy_user;
        this.proxy_psw = proxy_psw;
    }

    public String getProxy_host() {
        return proxy_host;
    }

    public int getProxy_port() {
        return proxy_port;
    }

    public String getProxy_psw() {
        return proxy_psw;
    }

    public boolean getProxy_use_system() {
        return proxy_use_system;
    }

    public String getProxy_user() {
        return proxy_user;
    }

    public void setProxy_host(String proxy_host) {
        this.proxy_host = proxy_host;
    }

    public void setProxy_port(int proxy_port) {
        this.proxy_port = proxy_port;
    }

    public void setProxy_psw(String proxy_psw) {
        this.proxy_psw = proxy_psw;
    }

    public void setProxy_use_system(boolean proxy_use_system) {
        this.proxy_use_system = proxy_use_system;
    }

    public void setProxy_user(String proxy_user) {
        this.proxy_user = proxy_user;
    }

    /**
     * Each field goes on its own line. The password is replaced by a fixed mask when
     * Utils.isValidStr accepts it, and otherwise the stored value itself is printed.
     */
    public String toString() {
        return String.format("" +
                        "Use system: %s\n" +
                        "Host: %s\n" +
                        "Port: %s\n" +
                        "UserName: %s\n" +
                        "UserPassword: %s\n",
                proxy_use_system,
                proxy_host,
                proxy_port,
                proxy_user,
                Utils.isValidStr(proxy_psw) ? "********" : proxy_psw
        );
    }
}
