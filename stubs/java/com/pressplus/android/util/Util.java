// Stand-in for the PressPlus SDK's helpers: toasts.
package com.pressplus.android.util;

import android.content.Context;
import android.widget.Toast;

public class Util {
    public static void DoToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void DoToast(Context context, String text) {
        DoToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void DoToast(Context context, int resId) {
        DoToast(context, context.getString(resId));
    }
}
