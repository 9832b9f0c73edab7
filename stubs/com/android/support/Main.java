// Stand-in for the helper com.android.support.Main, which is not served: the screen starts it first; it does nothing.
package com.android.support;

import android.content.Context;

public class Main {
    public static void Start(Context context) {
    }
}
