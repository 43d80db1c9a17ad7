/*
 * Shows a screen built by XlLoginImp as one fragment filling the host activity's content area, and
 * passes every lifecycle, back-key and activity-result callback on to that object. A static field
 * tracks the live instance: instanceView finishes any current one and adds a new one, onCreate
 * points the field at whatever instance the framework creates or restores, and finish removes the
 * fragment and clears the field.
 */
package com.dalrovel.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class XlLoginFragment extends Fragment {

    static final String TAG = "XlLoginFragment";

    Activity m_MainAC;

    Button mLinkButton;

    View mView;

    XlLoginImp m_XlLoginImp;

    static XlLoginFragment m_XlLoginFragment = null;

    boolean bIsAccount = false;
    boolean bIsToStarup = false;

    /**
     * Replacing android.R.id.content swaps out whatever fragment fills the activity, and this tag
     * is the one finish looks up. If the old instance never attached, its finish returns before
     * clearing the field, so no new fragment is added.
     */
    public static void instanceView(Activity _ac, String _kData) {
        if(getInstance() != null)
        {
            getInstance().finish();
        }
        if(m_XlLoginFragment == null)
        {
            FragmentManager mFragmentManager = _ac.getFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            m_XlLoginFragment = new XlLoginFragment();
            mFragmentTransaction.replace(android.R.id.content, m_XlLoginFragment, "XlLoginFragment");
            mFragmentTransaction.commit();
            XlAccountAPI.setNowFragmentTAG("XlLoginFragment");
        }
    }

    public static XlLoginFragment getInstance(){
        //返回单例类
        return m_XlLoginFragment;
    }

    /**
     * Removes the fragment only while the manager still finds it by tag; commitAllowingStateLoss
     * keeps the call from throwing after the activity has saved its state.
     */
    public void finish(){

        Log.i(TAG, "finish");

        if(m_MainAC == null) return;

        if(m_XlLoginFragment == null) return;
        if(m_MainAC.getFragmentManager().findFragmentByTag("XlLoginFragment") != null){
            m_MainAC.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        m_XlLoginFragment = null;
    }

    /**
     * On API 23 and up the platform calls this overload, and Fragment's own onAttach(Context) then
     * calls onAttach(Activity) below; the language is applied by passing on the Context that
     * XlUtil.setLanguage returns.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(XlUtil.setLanguage(context, XlUtil.loadLanguage(context)));
        m_MainAC = (Activity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        XlUtil.setLanguage(activity, XlUtil.loadLanguage(activity));
        super.onAttach(activity);
        // Below API 23 only this overload runs, so it must store the activity; on newer levels the
        // Context overload stores it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            m_MainAC = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the framework restores after the activity is recreated is the live one.
        m_XlLoginFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");
        // The implementation object exists only from here on, so onStart, onResume and the later
        // callbacks rely on the view having been created.
        m_XlLoginImp = new XlLoginImp();
        return m_XlLoginImp.onCreate(m_MainAC, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_XlLoginImp.onViewCreated(true);
        if(m_XlLoginFragment == null){
            Log.e(TAG, "m_XlLoginFragment is null");
            return;
        }
        // The root view must be focusable and focused to receive key events, which is how the back
        // key reaches the listener below.
        m_XlLoginFragment.getView().setFocusableInTouchMode(true);
        m_XlLoginFragment.getView().requestFocus();// 获取焦点 监听初始设置
        m_XlLoginFragment.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once, and returning true consumes it
                // so the activity does not handle back as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // 监听到返回按钮点击事件
                    m_XlLoginImp.onBackPressed();
                    finish();
                    return true;
                }
                return false;
            }
        });
        Log.i(TAG, "onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        m_XlLoginImp.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        m_XlLoginImp.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        m_XlLoginImp.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        m_XlLoginImp.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m_XlLoginImp.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int _nRequestCode, int _nResultCode, Intent _kData){
        super.onActivityResult(_nRequestCode,_nResultCode,_kData);
        m_XlLoginImp.onActivityResult(_nRequestCode,_nResultCode,_kData);
    }
}
