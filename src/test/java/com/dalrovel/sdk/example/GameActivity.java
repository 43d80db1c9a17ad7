package com.dalrovel.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.dalrovel.sdk.XlAccountAPI;
import com.dalrovel.sdk.XlLoginFragment;
import com.dalrovel.sdk.ibridge.Firebase;

/** A game's Activity, as a game would write it: the SDK's part of its start. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XlAccountAPI.setServerURL(getIntent().getStringExtra("account_server"));
        Firebase.Init(this);
        XlLoginFragment.instanceView(this, "");
    }
}
