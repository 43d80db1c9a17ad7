/*
 * Builds the logged-in view from the xl_logined layout. It fills the account text from
 * XlAccountAPI.GetUserID() and makes the start button finish the current XlLoginedFragment; the
 * other lifecycle hooks do nothing. The id is read only here, so a later change to m_kUserID is
 * not shown until the view is built again.
 */
package com.dalrovel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * The logged-in screen that XlLoginedFragment shows: the account id and one button that closes
 * the screen, so the game goes on.
 */
public class XlLoginedImp {

    View m_View;

    public View onCreate(Activity _ac, Bundle _kSavedInstanceState) {
        m_View = LayoutInflater.from(_ac).inflate(XlUtil.GetResourseIdByName(_ac, "layout", "xl_logined"), null);
        ((TextView) m_View.findViewById(XlUtil.GetResourseIdByName(_ac, "id", "xl_logined_aid"))).setText(XlAccountAPI.GetUserID());
        // The fragment is reached through its static getInstance at click time rather than a
        // stored reference, so after the activity is recreated the click finishes whichever
        // instance is current.
        m_View.findViewById(XlUtil.GetResourseIdByName(_ac, "id", "xl_logined_start")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlLoginedFragment.getInstance().finish();
            }
        });
        return m_View;
    }

    public void onViewCreated(boolean _bIsFirst) {
    }

    public void onBackPressed() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int _nRequestCode, int _nResultCode, Intent _kData) {
    }
}
