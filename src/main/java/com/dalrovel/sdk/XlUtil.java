/*
 * Static helpers shared by the SDK screens: resource lookup by name, the device id sent at guest
 * login, and the saved UI language. loadLanguage reads that language from the default shared
 * preferences, and setLanguage applies it to a context's resources.
 */
package com.dalrovel.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Locale;

public class XlUtil {

    //SDK语言的保存关键字
    static final String STORE_LANGUAGE_KEY = "xlsdk_language";

    //按名字查找资源ID, 找不到时返回0
    public static int GetResourseIdByName(Context _kContext, String _kType, String _kName) {
        return _kContext.getResources().getIdentifier(_kName, _kType, _kContext.getPackageName());
    }

    //设备ID (Android ID)
    public static String getDeviceID(Context _kContext) {
        // This is null when the setting is absent; MakeURL then leaves device_id out of the
        // request.
        return Settings.Secure.getString(_kContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //读取SDK保存的语言, 没有时返回""
    public static String loadLanguage(Context _kContext) {
        return PreferenceManager.getDefaultSharedPreferences(_kContext).getString(STORE_LANGUAGE_KEY, "");
    }

    //把非空的语言应用到context的资源配置上
    @SuppressWarnings("deprecation")
    public static Context setLanguage(Context _kContext, String _kLanguage) {
        // A null language would throw here; loadLanguage never returns null, since its default is
        // "".
        if (!_kLanguage.isEmpty()) {
            Resources res = _kContext.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(new Locale(_kLanguage));
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return _kContext;
    }
}
