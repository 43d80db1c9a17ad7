/*
 * Holds the SDK's shared account state in static fields and turns numeric codes into request URLs.
 * MakeArg stores a value under the name its code maps to, and MakeURL joins the server address, an
 * API name and those arguments into one GET URL.
 */
package com.dalrovel.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XlAccountAPI {

    //帐号服务器地址, 由游戏设置, 例如 "http://127.0.0.1:8080"
    static String m_kServerURL = "";

    //当前显示的SDK界面
    static String m_kNowFragmentTAG = "";

    //登录后的帐号ID
    static String m_kUserID = "";

    //API和参数的名字表
    static final Map<Integer, String> m_kNames = new HashMap<Integer, String>();
    static {
        m_kNames.put(7, "push_token");
        m_kNames.put(8, "token");
        m_kNames.put(9, "aid");
        m_kNames.put(10, "guest_login");
        m_kNames.put(11, "device_id");
    }

    public static void setServerURL(String _kURL) {
        m_kServerURL = _kURL;
    }

    public static void setNowFragmentTAG(String _kTAG) {
        m_kNowFragmentTAG = _kTAG;
    }

    public static String GetUserID() {
        return m_kUserID;
    }

    public static void MakeArg(Map<String, String> _kArgments, int _nName, String _kValue) {
        _kArgments.put(m_kNames.get(_nName), _kValue);
    }

    public static String MakeURL(int _nAPI, Map<String, String> _kArgments) {
        StringBuilder kURL = new StringBuilder(m_kServerURL).append('/').append(m_kNames.get(_nAPI)).append('?');
        try {
            for (Map.Entry<String, String> kArg : _kArgments.entrySet()) {
                if (kArg.getValue() != null) {
                    kURL.append(kArg.getKey()).append('=').append(URLEncoder.encode(kArg.getValue(), "UTF-8")).append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return kURL.toString();
    }
}
