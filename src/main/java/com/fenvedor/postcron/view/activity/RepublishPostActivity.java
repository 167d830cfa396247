/*
 * Screen that only loads the republish layout and registers itself as the application context in
 * PostcronApplication when created.
 */
package com.fenvedor.postcron.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;

public class RepublishPostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_republish_post);

        PostcronApplication.setContext(this);
    }
}
