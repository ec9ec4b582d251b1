// Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt): there is no
// current token unless a test's own call sets one.
package com.facebook;

public class AccessToken {
    public static AccessToken current;

    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return false;
    }
}
