/*
 * Wraps Firebase Analytics, Remote Config, Crashlytics, instance-ID tokens and local notifications
 * behind static methods for a game built on one Activity. Init stores that Activity and the
 * analytics instance in static fields. Most other methods check the Activity field and do nothing
 * while it is null, so Init has to run first. Push state lives in default SharedPreferences as a
 * token string: IsPushEnable reads it, and DisablePush clears it and reports it through
 * sendRegistrationToServer. Incoming messages become notifications on the channel Init creates,
 * and game milestones are mapped to analytics events with fixed names and parameters.
 */
package com.dalrovel.sdk.ibridge;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalrovel.sdk.XlAccountAPI;
import com.dalrovel.sdk.XlUtil;
import com.dalrovel.sdk.XlWebDataAsynTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Firebase {

    private static final String TAG = "Firebase";

    //保存Token的关键字
    private static final String STORE_TOKEN_KEY = "fcm_token";

    //Anaytic
    private static FirebaseAnalytics m_FirebaseAnalytics = null;

    //Activity
    private static Activity m_AC = null;

    //当推送的渠道ID
    private static String m_ChannelId = "fcm_default_channel";

    //是否启动崩溃服务
    private static boolean m_bCrashEnable = true;

    //获取FireBase Remoteconfig Prediction的值
    final FirebaseRemoteConfig m_FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Prefix that selects which Remote Config keys are replayed as analytics events; a key
     * prediction_churn with value "true" becomes an event named prediction_churn carrying
     * value="true".
     */
    static final String REMOTE_CONFIG_PREDICT_KEY = "prediction_";

    //FireBase初始化
    public static void Init(Activity _ac){

        // The Activity is stored first because EventEnable, called a few lines below, checks this
        // field. The later push, notification and analytics methods check it too. It is then the
        // context for preferences, toasts and notifications.
        m_AC = _ac;

        // Obtain the FirebaseAnalytics instance.
        m_FirebaseAnalytics = FirebaseAnalytics.getInstance(_ac);
        // Durations are in milliseconds: a session must last 5 seconds to count, and 300000 ms (5
        // minutes) of inactivity ends it.
        m_FirebaseAnalytics.setMinimumSessionDuration(5000);
        m_FirebaseAnalytics.setSessionTimeoutDuration(300000);

        //开启GA分析
        EventEnable();

        //获取Firebase Remoteconfig Prediction的值
        FirebaseRemoteConfig.getInstance().fetch()
                .addOnCompleteListener(m_AC, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The fetch completes asynchronously in this Activity-bound listener. Only
                        // on success are the fetched values activated, so getKeysByPrefix and
                        // getString below read the new values rather than the old active set.
                        if(task.isSuccessful()){
                            Log.i(TAG,"Remote Config Fetch Succeeded");
                            FirebaseRemoteConfig.getInstance().activateFetched();
                            Set<String> Keys = FirebaseRemoteConfig.getInstance().getKeysByPrefix(REMOTE_CONFIG_PREDICT_KEY);
                            Log.i(TAG,"Get Remote Config Keys:"+Keys.size());
                            for(String key:Keys){
                                String value = FirebaseRemoteConfig.getInstance().getString(key);
                                // A key whose value is empty logs no event.
                                if(!value.isEmpty()){
                                    Bundle params = new Bundle();
                                    params.putString("value",value);
                                    m_FirebaseAnalytics.logEvent(key,params);
                                    Log.i(TAG,String.format("Firebase prediction event: %s parms: %s",key,params.toString()));
                                }
                            }
                        }else{
                            // On failure nothing is activated and no prediction events are sent
                            // for this launch.
                            Log.i(TAG,"Remote Config Fetch Failed");
                        }
                    }
                });

        //崩溃日志初始化
        String buildID = "";
        // A result of 0 is treated as "resource absent", and buildID stays empty.
        int nID = XlUtil.GetResourseIdByName(_ac,"string","com.crashlytics.android.build_id");
        if(nID != 0 ){
            buildID = _ac.getResources().getString(nID);
        }

        // Crash reporting is on only when that string resource equals exactly "1"; a missing
        // resource or any other value turns it off, and SetGameStartCrashLog and SetCrashLog then
        // do nothing. The flag starts as true, so those methods do write to Crashlytics if called
        // before Init.
        m_bCrashEnable = buildID.contentEquals("1");
        if(m_bCrashEnable){
            // Seeds crash reports with the user ID known at start-up; SetGameStartCrashLog later
            // replaces the identifier with the account ID passed to it.
            Crashlytics.setUserIdentifier(XlAccountAPI.GetUserID());
            Crashlytics.setString("AccountID",XlAccountAPI.GetUserID());
            Crashlytics.setString("DeviceID", XlUtil.getDeviceID(_ac));
            Crashlytics.setString("xlsdk_ver","4.4.1");
        }else {
            Log.i(TAG, "Crashlytics Initialed Failed");
        }

        //启动Push信息
        {
            // Runs on its own thread so the instance-ID calls stay off the UI thread; it only logs
            // the ID and token and stores nothing.
            new Thread(new Runnable() {
                public void run() {
                    try
                    {
                        Log.d(TAG, "FCM Instance ID: " + FirebaseInstanceId.getInstance().getId());
                        Log.d(TAG, "FCM Instance Token: " + FirebaseInstanceId.getInstance().getToken());
                    }
                    catch(Exception ex)
                    {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }
                }
            }).start();
        }

        //如果是mOreo以上系统，必须建立一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later show no notification whose channel does not exist, so the
            // channel that sendNotification uses is created here under the same ID. Creating it
            // again on a later Init does not add a second channel.
            NotificationChannel mChannel = new NotificationChannel(m_ChannelId, "FCM Notification", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("FCM");
            NotificationManager notificationManager = (NotificationManager) m_AC.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    //模拟崩溃
    public static void forceJavaCrash() {
        // Throws on the calling thread to exercise crash reporting; nothing here catches it.
        throw new RuntimeException("This is a crash");
    }

    //记录崩溃日志
    public static void SetGameStartCrashLog(String _kAccountID,String _kServerID,String _kCharacterID){
        // Writes only when crash reporting is enabled; the three IDs are stored as strings so
        // later crash reports can be matched to an account, server and character.
        if(m_bCrashEnable) {
            Crashlytics.setUserIdentifier(_kAccountID);
            Crashlytics.setString("AccountID", _kAccountID);
            Crashlytics.setString("ServerID", _kServerID);
            Crashlytics.setString("CharacterID", _kCharacterID);
        }
    }
    public static void SetCrashLog(String _kKey, String _kValue){
        // Attaches an arbitrary key-value pair to later crash reports, gated by the same flag.
        if(m_bCrashEnable) {
            Crashlytics.setString(_kKey, _kValue);
        }
    }

    //保存Token到配置文件
    public static void saveTokenToPrefs(String _token) {
        // Without an Activity there is no context for preferences, so the token is silently not
        // saved.
        if(m_AC != null){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_AC);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(STORE_TOKEN_KEY, _token);
            // commit writes to disk synchronously on the calling thread before returning.
            editor.commit();
            Log.d(TAG, "save fcm token: " + _token);
        }
    }

    //获取Token 从配置文件
    public static String getTokenFromPrefs() {
        // Returns the empty string both before Init and when no token was stored, and IsPushEnable
        // reads both cases as push disabled.
        if(m_AC == null){
            return "";
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_AC);
        return preferences.getString(STORE_TOKEN_KEY, "");
    }

    //获取日期格式(yyyy.MM.dd)
    private static String getDate() {
        Date date = Calendar.getInstance().getTime();
        // Parentheses are not pattern letters, so they are copied literally: the result is the
        // local date as year.month.day wrapped in brackets, which the push toasts append to their
        // message.
        SimpleDateFormat sdf = new SimpleDateFormat("(yyyy.MM.dd)");
        return sdf.format(date);
    }

    //开启FCM推送
    public static void EnablePush(){
        // Enabling only logs the current ID and token and shows a toast; it does not call
        // saveTokenToPrefs, so IsPushEnable is not changed here.
        if(m_AC == null){
            //Nothing..
        } else{
            //Get Token
            new Thread(new Runnable() {
                public void run() {
                    try
                    {
                        Log.d(TAG, "FCM Instance ID: " + FirebaseInstanceId.getInstance().getId());
                        Log.d(TAG, "FCM Instance Token: " + FirebaseInstanceId.getInstance().getToken());
                    }
                    catch(Exception ex)
                    {
                        Log.d(TAG, ex.getLocalizedMessage());
                    }
                }
            }).start();

            //Toast
            m_AC.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is the x_agreeview_push_ok string resource followed by getDate.
                    // runOnUiThread is used because a Toast must be shown from a thread with a
                    // Looper.
                    Toast.makeText(
                            m_AC,
                            m_AC.getResources().getString(XlUtil.GetResourseIdByName(m_AC, "string", "x_agreeview_push_ok"))+getDate(),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            });
        }
    }

    //停止FCM推送
    public static void DisablePush(){
        // Same guard as EnablePush: before Init the call has no effect, and the stored token is
        // left unchanged.
        if(m_AC == null){
            //Nothing..
        }else {
            // Clearing the saved token is what makes IsPushEnable return false afterwards; it is
            // cleared before the thread starts, so the server is sent the empty token.
            Firebase.saveTokenToPrefs("");
            //Delete Token
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // deleteInstanceId is a blocking network call, which is why it runs on
                        // this worker thread. An IOException is only printed, and the server is
                        // still notified on the next line.
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reports the account from XlAccountAPI.GetUserID together with whatever token
                    // is stored at this moment.
                    sendRegistrationToServer(XlAccountAPI.GetUserID());
                }
            }).start();

            //TOAST
            m_AC.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same toast pattern as EnablePush, using the x_agreeview_push_no string.
                    Toast.makeText(
                            m_AC,
                            m_AC.getResources().getString(XlUtil.GetResourseIdByName(m_AC, "string", "x_agreeview_push_no"))+getDate(),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            });
        }
    }
    /**
     * Same effect as EnablePush; the null check repeats the one inside it.
     */
    public static void EnablePushAndSentToServer(){
        if(m_AC == null){
            //Nothing..
        }else {
            EnablePush();
        }
    }
    /**
     * Same effect as DisablePush; the null check repeats the one inside it.
     */
    public static void DisablePushAndSentToServer(){
        if(m_AC == null){
            //Nothing..
        }else {
            DisablePush();
        }
    }
    //判断推送开关
    public static boolean IsPushEnable() {
        // Push counts as enabled exactly when a non-empty token is stored, so this returns false
        // after DisablePush and before Init.
        return !getTokenFromPrefs().isEmpty();
    }

    //发送Firebase Token 到服务器
    public static void sendRegistrationToServer(String _aid){
        if(m_AC == null){
            //Nothing..
        }else {
            // The token comes from preferences, not from the instance-ID service, so whatever
            // saveTokenToPrefs last stored is sent, including the empty string.
            String token = getTokenFromPrefs();
            if (token != null) {
                Map<String, String> kArgments = new HashMap<String, String>();
                // XlAccountAPI builds the argument map and the URL from numeric codes; the account
                // ID and the token are the only values this method supplies.
                XlAccountAPI.MakeArg(kArgments, 9, _aid);
                XlAccountAPI.MakeArg(kArgments, 8, token);
                String Url = XlAccountAPI.MakeURL(7, kArgments);
                Log.d(TAG, Url);
                XlWebDataAsynTask task = new XlWebDataAsynTask(m_AC, false);
                // The listener is attached before execute so the response reaches onCompleted.
                task.setOnLoginTaskListener(new XlWebDataAsynTask.OnLoginTaskListener() {
                    public void onCompleted(String _Result) {

                        Log.i(TAG, _Result);
                        try {
                            JSONObject jsonData = new JSONObject(_Result);
                            // A reply whose status field is "1" is logged as success, and any
                            // other status as failure. A malformed reply or a missing status lands
                            // in the catch below. The outcome is only logged and never retried.
                            if (jsonData.getString("status").equals("1"))
                                Log.d(TAG, "Send fcm to system success!");
                            else
                                Log.d(TAG, "Send fcm to system fail!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                task.execute(Url);
            }
        }
    }

    //发送信息 fcm通知
    public static void sendNotification(int _nNotifyID,RemoteMessage _kRemoteMessage) {

        // Without an Activity the message is dropped silently.
        if(m_AC==null){
            //NOTHING..
        }else {

            // Uses the channel Init creates. On Android 8.0 and later, that channel's high
            // importance governs display and the priority below is ignored; older versions use the
            // priority.
            NotificationCompat.Builder
                    builder = new NotificationCompat.Builder(m_AC, m_ChannelId);

            //Priority
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            //Intent
            Intent intent = m_AC.getIntent();
            // Tapping relaunches the Activity with the intent it was started with. Using the
            // notify ID as request code gives each ID its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces an earlier one with the same ID.
            PendingIntent pendingIntent = PendingIntent.getActivity(m_AC.getApplicationContext(), _nNotifyID, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            //Sound
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            //Title and body
            String kTitle = "";
            // The notification payload may be absent, or may lack a title or a body; each missing
            // part falls back to an empty string.
            if (_kRemoteMessage.getNotification() != null && _kRemoteMessage.getNotification().getTitle() != null)
                kTitle = _kRemoteMessage.getNotification().getTitle();


            String kBody = "";
            if (_kRemoteMessage.getNotification() != null && _kRemoteMessage.getNotification().getBody() != null)
                kBody = _kRemoteMessage.getNotification().getBody();

            int resourceId = 0;
            // The launcher icon is looked up by name, first ic_launcher and then app_icon;
            // getIdentifier returns 0 when a name is not found.
            resourceId = m_AC.getResources().getIdentifier("ic_launcher", "drawable", m_AC.getPackageName());
            if (resourceId == 0)
                resourceId = m_AC.getResources().getIdentifier("app_icon", "drawable", m_AC.getPackageName());

            Bitmap icon = BitmapFactory.decodeResource(m_AC.getResources(), resourceId);

            // The large icon is set only when decoding produced a bitmap.
            if (icon != null)
                builder.setLargeIcon(icon);

            //Icon
            int smallid = 0;
            // On Android 5.0 and later the small icon is the ic_push_small drawable with an
            // optional tint colour; older versions reuse the launcher icon found above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                smallid = m_AC.getResources().getIdentifier("ic_push_small", "drawable", m_AC.getPackageName());
                builder.setSmallIcon(smallid);

                // The optional string resource xlpush_small_icon_color holds the tint.
                // Color.parseColor accepts forms such as "#FF8800" and throws
                // IllegalArgumentException for text it cannot parse.
                int nResID = m_AC.getResources().getIdentifier("xlpush_small_icon_color", "string", m_AC.getPackageName());
                if (nResID != 0) {
                    String colorString = m_AC.getResources().getString(nResID);
                    builder.setColor(Color.parseColor(colorString));
                }
            } else {
                builder.setSmallIcon(resourceId);
            }

            //Builder
            builder.setTicker(kTitle);
            builder.setContentTitle(kTitle);
            builder.setContentText(kBody);
            // Shows the notify ID as the info text, so ID 3 is displayed as "3".
            builder.setContentInfo("" + _nNotifyID);
            // Auto-cancel removes the notification when it is tapped.
            builder.setAutoCancel(true);
            builder.setSound(defaultSoundUri);
            builder.setContentIntent(pendingIntent);

            //Send
            NotificationManager notificationManager =
                    (NotificationManager) m_AC.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting an ID that is already shown replaces that notification instead of adding
            // another; CancelNotification removes it by the same ID.
            notificationManager.notify(_nNotifyID, builder.build());
            Log.d(TAG, "sendNotification! " + Build.VERSION.SDK_INT);
        }
    }
    //取消FCM通知
    public static void CancelNotification(int _nNotifyID) {
        // Uses the Activity stored by Init as the context for the system service.
        NotificationManager nm = (NotificationManager) m_AC.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(_nNotifyID);
    }

    //开启GA分析
    public static void EventEnable(){
        if(m_AC != null) {
            // Init calls this once both fields are set; later calls switch collection on again at
            // runtime after EventDisable.
            m_FirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
    }
    //关闭GA分析
    public static void EventDisable(){
        if(m_AC != null) {
            m_FirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
    }

    public static void logScreenViews(String _kScreenName){
        if(m_AC==null){
            //NOTHING..
        }else {
            // A null class override makes analytics record the stored Activity's own class
            // alongside the given screen name.
            m_FirebaseAnalytics.setCurrentScreen(m_AC, _kScreenName, null);
        }
    }
    public static void logEvent(String _kEventName){
        if(m_AC==null){
            // Nothing...
        }else {
            // Logs the event with no parameters.
            m_FirebaseAnalytics.logEvent(_kEventName, null);
        }
    }
    public static void logEvent(String _kEventName, Bundle _data){
        if(m_AC==null){
            // Nothing...
        }else {
            m_FirebaseAnalytics.logEvent(_kEventName, _data);
        }
    }
    public static void logEvent(String _kEventName, JSONObject _kJsonData) {
        if (m_AC == null) {
            //Nothing..
        } else {

            // Copies only String, Integer, Long, Float and Double values; booleans, nested
            // objects, arrays and JSON null are silently left out. For
            // {"stage":"3-1","score":120,"ok":true}, the bundle gets stage as a string and score
            // as an int, and ok is dropped.
            Bundle parameters = new Bundle();

            //自动填充参数值
            Iterator<String> iter = _kJsonData.keys();

            while (iter.hasNext()) {
                // A JSONException for one key is printed and the loop moves on to the next key.
                try {
                    String key = iter.next();
                    Object value = _kJsonData.get(key);

                    if (value instanceof String) {
                        parameters.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        parameters.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        parameters.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        parameters.putFloat(key, (Float) value);
                    } else if (value instanceof Double) {
                        parameters.putDouble(key, (Double) value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //发送分析
            if (parameters.isEmpty()) {
                m_FirebaseAnalytics.logEvent(_kEventName, null);
            } else {
                m_FirebaseAnalytics.logEvent(_kEventName, parameters);
            }

            // The log shows the bundle that was actually sent, so dropped keys do not appear in
            // it.
            Log.d(TAG,String.format("logEvent: %s parm: %s",_kEventName,parameters.toString()));
        }
    }

    //记录创建帐号事件
    public static void EventAccountMakeTry(String _kRegType){
        // Like the other Event methods, this does nothing before Init; RegType carries the
        // caller's registration type unchanged.
        if(m_AC == null){
            //Nothing
        }else {
            String event_name = "account_make_try";
            Bundle params = new Bundle();
            params.putString("RegType",_kRegType);
            m_FirebaseAnalytics.logEvent(event_name, params);
        }
    }
    //记录创建帐号成功
    public static void EventAccountMakeOk(String _kRegType){
        if(m_AC == null){
            //Nothing
        }else {
            String event_name = "account_make_ok";
            Bundle params = new Bundle();
            params.putString("RegType",_kRegType);
            m_FirebaseAnalytics.logEvent(event_name, params);
        }
    }
    //记录创建角色
    public static void EventCharacterMakeTry(){
        // No parameters are attached to this event.
        if(m_AC == null){
            //Nothing
        }else {
            String event_name = "character_make_try";
            m_FirebaseAnalytics.logEvent(event_name,null);
        }
    }
    //记录创建角色成功
    public static void EventCharacterMakeOk(String _kRaceID){
        if(m_AC == null){
            //Nothing
        }else {
            String event_name = "character_make_ok";
            Bundle params = new Bundle();
            params.putString("RaceID",_kRaceID);
            m_FirebaseAnalytics.logEvent(event_name,params);
        }
    }
    //记录角色升级
    public static void EventAchievedLevel(String _kLV){
        if(m_AC == null){
            //Nothing
        }else {
            // Each call logs two events. For "10" the first is levelup_10 with no parameters, and
            // the second is the shared level_up event with level="10".
            String event_name = "levelup_"+_kLV;
            m_FirebaseAnalytics.logEvent(event_name,null);

            Bundle params = new Bundle();
            params.putString("level",_kLV);
            m_FirebaseAnalytics.logEvent("level_up",params);
        }
    }
    //记录新手教程开始
    public static void EventBeginTutorial(String _kTutoID){
        if(m_AC == null){
            //Nothing
        }else {
            // Uses the library's standard tutorial event name, with the caller's tutorial ID under
            // the custom key TutoID.
            String event_name = FirebaseAnalytics.Event.TUTORIAL_BEGIN;
            Bundle params = new Bundle();
            params.putString("TutoID",_kTutoID);
            m_FirebaseAnalytics.logEvent(event_name,params);
        }
    }
    //记录新手教程结束
    public static void EventCompletedTutorial(String _kTutoID){
        if(m_AC == null){
            //Nothing
        }else {
            String event_name = FirebaseAnalytics.Event.TUTORIAL_COMPLETE;
            Bundle params = new Bundle();
            params.putString("TutoID",_kTutoID);
            m_FirebaseAnalytics.logEvent(event_name,params);
        }
    }
    //记录结账开始
    public static void EventInitiatedCheckOut(float _fPrice,String _kIAPID,String _kCurrency){
        if(m_AC == null){
            //Nothing
        }else {
            // The float price is widened to double, and the quantity is fixed at 1 and the
            // category at IAP, so each call records a single in-app item.
            String event_name = FirebaseAnalytics.Event.BEGIN_CHECKOUT;
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, _kIAPID);
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "IAP");
            params.putString(FirebaseAnalytics.Param.CURRENCY, _kCurrency);
            params.putDouble(FirebaseAnalytics.Param.PRICE, _fPrice);
            params.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
            m_FirebaseAnalytics.logEvent(event_name,params);
        }
    }
    //记录付款信息
    public static void EventPaymentInfo(){
        if(m_AC == null){
            //Nothing
        }else {
            // Logged under a fixed name with no parameters.
            String event_name = "add_payment_info";
            m_FirebaseAnalytics.logEvent(event_name,null);
        }
    }
    //记录付款完成
    public static void EventPayment(float _fPrice,String _kIAPID,String _kCurrency){
        if(m_AC == null){
            //Nothing
        }else {
            // Uses the same parameter set as EventInitiatedCheckOut under the purchase event name,
            // so checkout starts and completions carry matching item, currency and price.
            String event_name = FirebaseAnalytics.Event.ECOMMERCE_PURCHASE;
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, _kIAPID);
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "IAP");
            params.putString(FirebaseAnalytics.Param.CURRENCY, _kCurrency);
            params.putDouble(FirebaseAnalytics.Param.PRICE, _fPrice);
            params.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
            m_FirebaseAnalytics.logEvent(event_name, params);
        }
    }
    //记录货币消费
    public static void EventSpendCredits(int _nGem,String _kGemEventID,String _kItemID){
        if(m_AC == null){
            //Nothing
        }else {
            // The amount is widened to a long under VALUE, the gem event ID goes under the
            // currency-name key and the item ID under the item-name key. For example, 50, "daily"
            // and "sword" records 50 units of daily spent on sword.
            String event_name = "spend_virtual_currency";
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, _kItemID);
            params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, _kGemEventID);
            params.putLong(FirebaseAnalytics.Param.VALUE, _nGem);
            m_FirebaseAnalytics.logEvent(event_name, params);
        }
    }
}
