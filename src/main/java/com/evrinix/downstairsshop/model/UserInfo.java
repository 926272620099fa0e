/*
 * User record that Gson fills from the login reply. HandlerLogin then attaches a Session and
 * copies the name and password from the stored record before saving it in AppConfig and
 * RequestFactory. Strings default to empty.
 */
package com.evrinix.downstairsshop.model;

/**
 * 用户信息。name 和 password 由客户端在登录后填入；user_type_id："1" 客户，"2" 客户经理
 */
public class UserInfo {
    private String id = "";
    private String name = "";
    /**
     * Copied over from the stored record on each silent login, so it carries over into the new
     * record.
     */
    private String password = "";
    /**
     * Null until HandlerLogin sets it from the sid and uid in the reply's session object.
     */
    private Session session = null;
    private String nick_name = "";
    private String email = "";
    private String avatar = "";
    private String user_type_id = "";
    private String erweima = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_type_id() {
        return user_type_id;
    }

    public String getErweima() {
        return erweima;
    }
}
