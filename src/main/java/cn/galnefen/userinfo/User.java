package cn.galnefen.userinfo;

/**
 * The account that doctor/login answers with.
 */
public class User {
    private String token;
    private String username;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
