/*
 * An AppCompat base activity whose onContentChanged override only defers to the superclass.
 */
package com.fenvedor.postcron.view.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity{


    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

}
