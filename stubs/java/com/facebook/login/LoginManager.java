// Stand-in for Facebook Login (a sign-in service, not rebuilt here): no Facebook session is ever held, so logging out has nothing to end.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
