/*
 * Stand-in for the OpenFeint SDK's entry point (a sign-in, leaderboard and achievement service
 * that is not served here): it keeps in memory whether the user logged in and logs each call.
 */
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
    static boolean userLoggedIn;

    public static void initialize(Context context, OpenFeintDelegate delegate) {
        Log.i("OpenFeint", "initialize " + context.getPackageName());
    }

    public static boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    public static void login() {
        userLoggedIn = true;
        Log.i("OpenFeint", "login");
    }
}
