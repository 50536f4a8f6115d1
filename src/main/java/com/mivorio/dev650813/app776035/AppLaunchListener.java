/*
 * Callback for b whose a() passes the package name to a.a twice: first as a plain key and value,
 * then inside an app_launch event's parameters.
 */
package com.mivorio.dev650813.app776035;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {

    @Override
    public final void a() {
        a.a("package_name", "com.mivorio.dev650813.app776035");

        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev650813.app776035");
        a.a("app_launch", params);
    }
}
