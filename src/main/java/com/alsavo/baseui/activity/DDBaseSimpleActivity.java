/*
 * Base activity that sets DDRest's base URL when created and swaps fragments into a container.
 */
package com.alsavo.baseui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.alsavo.baseui.rest.DDRest;

/**
 * Base of the screens that host one fragment.
 */
public class DDBaseSimpleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any fragment of this screen can send a request.
        DDRest.init(this);
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
