/*
 * Runs one GET per execute call. onPreExecute may show a loading dialog, doInBackground reads the
 * whole response of the first URL argument as UTF-8, and onPostExecute closes the dialog and
 * passes the text to the listener given to setOnLoginTaskListener.
 */
package com.dalrovel.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Does an HTTP GET off the UI thread and hands the body to the listener on the UI thread. On a
 * failure the listener gets the error text, which is not JSON.
 */
public class XlWebDataAsynTask extends AsyncTask<String, Void, String> {

    public interface OnLoginTaskListener {
        void onCompleted(String _Result);
    }

    Activity m_AC;

    //运行时是否显示加载对话框
    boolean m_bShowLoading;

    ProgressDialog m_kLoading;

    OnLoginTaskListener m_kListener;

    public XlWebDataAsynTask(Activity _ac, boolean _bShowLoading) {
        m_AC = _ac;
        m_bShowLoading = _bShowLoading;
    }

    public void setOnLoginTaskListener(OnLoginTaskListener _kListener) {
        m_kListener = _kListener;
    }

    @Override
    protected void onPreExecute() {
        if (m_bShowLoading) {
            // The dialog is indeterminate and not cancelable, so it stays until onPostExecute
            // dismisses it.
            m_kLoading = ProgressDialog.show(m_AC, null, null, true, false);
        }
    }

    @Override
    protected String doInBackground(String... _kURL) {
        try {
            HttpURLConnection kConnection = (HttpURLConnection) new URL(_kURL[0]).openConnection();
            kConnection.setConnectTimeout(10000);
            kConnection.setReadTimeout(10000);
            try (InputStream kInput = kConnection.getInputStream()) {
                ByteArrayOutputStream kBody = new ByteArrayOutputStream();
                byte[] kBuffer = new byte[4096];
                // read blocks until data arrives and returns -1 at the end of the stream, which
                // ends the loop.
                for (int n; (n = kInput.read(kBuffer)) > 0; ) {
                    kBody.write(kBuffer, 0, n);
                }
                return kBody.toString("UTF-8");
            } finally {
                kConnection.disconnect();
            }
        } catch (Exception e) {
            // Covers connect failures, timeouts and HTTP error statuses, for which getInputStream
            // throws. The result is text such as "java.net.ConnectException: ...".
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String _Result) {
        if (m_kLoading != null) {
            m_kLoading.dismiss();
        }
        // The listener must be set before execute, because it is called here without a null check.
        m_kListener.onCompleted(_Result);
    }
}
