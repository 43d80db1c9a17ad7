/*
 * Builds the guest-login view and runs its one action. A click sends the device id to the
 * guest_login API through XlWebDataAsynTask, and the reply decides the next screen. On success the
 * returned aid goes into XlAccountAPI.m_kUserID, the current XlLoginFragment is finished and
 * XlLoginedFragment is shown. On any failure a toast appears and the login screen stays.
 */
package com.dalrovel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screen that XlLoginFragment shows: one button that logs in as a guest with this
 * device's id.
 */
public class XlLoginImp {

    static final String TAG = "XlLoginImp";

    Activity m_MainAC;

    View m_View;

    public View onCreate(Activity _ac, Bundle _kSavedInstanceState) {
        m_MainAC = _ac;
        // Layout and view ids are looked up by name at run time, so those names must exist in the
        // app's resources.
        m_View = LayoutInflater.from(_ac).inflate(XlUtil.GetResourseIdByName(_ac, "layout", "xl_login"), null);
        m_View.findViewById(XlUtil.GetResourseIdByName(_ac, "id", "xl_login_guest")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestLogin();
            }
        });
        return m_View;
    }

    //游客登录
    void GuestLogin() {
        Map<String, String> kArgments = new HashMap<String, String>();
        XlAccountAPI.MakeArg(kArgments, 11, XlUtil.getDeviceID(m_MainAC));
        // true shows an indeterminate, non-cancelable loading dialog while the request runs.
        XlWebDataAsynTask task = new XlWebDataAsynTask(m_MainAC, true);
        task.setOnLoginTaskListener(new XlWebDataAsynTask.OnLoginTaskListener() {
            public void onCompleted(String _Result) {
                Log.i(TAG, _Result);
                try {
                    JSONObject jsonData = new JSONObject(_Result);
                    // A reply such as {"status":"1","aid":"10001"} takes this branch. A missing
                    // key, or non-JSON text such as the task's error string, throws and is caught
                    // below.
                    if (jsonData.getString("status").equals("1")) {
                        // Set before the logged-in screen is created, because that screen reads
                        // GetUserID once when it builds its view.
                        XlAccountAPI.m_kUserID = jsonData.getString("aid");
                        if (XlLoginFragment.getInstance() != null) {
                            XlLoginFragment.getInstance().finish();
                        }
                        XlLoginedFragment.instanceView(m_MainAC, "");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the status is not "1" or when parsing failed.
                Toast.makeText(m_MainAC, m_MainAC.getResources().getString(XlUtil.GetResourseIdByName(m_MainAC, "string", "x_login_fail")), Toast.LENGTH_SHORT).show();
            }
        });
        task.execute(XlAccountAPI.MakeURL(10, kArgments));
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
