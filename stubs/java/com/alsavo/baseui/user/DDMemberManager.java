package com.alsavo.baseui.user;

/**
 * Stand-in for the member sign-in service: nobody is signed in until DDLoginActivity, the
 * stand-in sign-in screen, signs the member in for the rest of the process.
 */
public final class DDMemberManager {
    private static boolean sLogin;

    public static boolean isLogin() {
        return sLogin;
    }

    static void signIn() {
        sLogin = true;
    }
}
