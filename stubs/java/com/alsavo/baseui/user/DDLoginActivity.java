package com.alsavo.baseui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the sign-in screen: one button that signs the member in and closes the screen.
 */
public class DDLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button signIn = new Button(this);
        signIn.setText("登录");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDMemberManager.signIn();
                finish();
            }
        });
        setContentView(signIn);
    }
}
