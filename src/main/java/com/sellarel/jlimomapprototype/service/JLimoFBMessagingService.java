/*
 * Receives Firebase Cloud Messaging callbacks: it registers each refreshed device token with the
 * backend and turns incoming data messages into job events, notifications or in-app broadcasts.
 * onCreate must run before the other callbacks, because it injects the notification manager and
 * data source and creates the local broadcaster that onMessageReceived uses. Each message's
 * "payload" entry is parsed with Gson into FBCMPayload. The first callback URL entry is read as a
 * job id and posted on the EventBus. The first message entry is translated into the current
 * language and shown as a system notification when the app process is not in the foreground, or
 * sent as a local broadcast when it is and the init parameters allow popups.
 */
package com.sellarel.jlimomapprototype.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class JLimoFBMessagingService extends FirebaseMessagingService {

    private final static String TAG = JLimoFBMessagingService.class.getSimpleName();

    private static final String YOUR_CAR_IS_COMING_STRING_IDENTIFIER = "Your car is coming.";
    private static final String YOUR_CAR_HAS_ARRIVED_STRING_IDENTIFIER = "Your car has arrived.";

    /**
     * Stays null until onCreate runs, so onMessageReceived depends on onCreate having run first.
     */
    private LocalBroadcastManager broadcaster = null;

    @Inject
    IJLimoNotificationManager notificationManager;

    @Inject
    ApplicationDataSource applicationDataSource;


    public JLimoFBMessagingService() {
        super();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The backend pushes to the signed-in customer through this device's token.
        applicationDataSource.registerPushToken(AppState.getCurrentProfile(getApplicationContext(), false).getCustId(),
                DeviceUtils.getDeviceId(getApplicationContext()), s)
                .subscribe(result -> { }, error -> Logger.print(TAG, error.getMessage()));
    }
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the injected fields are set before any later
        // callback can use them.
        AndroidInjection.inject(this);
        broadcaster = LocalBroadcastManager.getInstance(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // A missing "payload" key throws here and is caught below.
            FBCMPayload payload = GsonUtils.fromJson(remoteMessage.getData().get("payload").replace("data.", ""), FBCMPayload.class);

            TranslationManager translationManager = TranslatorFactory.getTranslationManager();

            if (payload != null) {
                Integer jobId = null;
                if (payload.call_back_url != null && payload.call_back_url.size() > 0
                        && !StringUtils.isNullOrEmpty(payload.call_back_url.get(0))) {
                    try {
                        // A non-numeric entry such as "abc" throws NumberFormatException and is
                        // caught below, so jobId stays null and the message part is skipped.
                        jobId = Integer.valueOf(payload.call_back_url.get(0));
                        EventBus.getDefault().post(new PushNotificationEvent(jobId));
                    } catch (Throwable e) {
                        Logger.print(TAG, "can not parse job id");
                    }
                }

                // A message is shown only when there is also a positive job id. For example,
                // call_back_url ["42"] with message ["Driver assigned"] passes, while ["0"] or an
                // unparsable id does not.
                if (payload.message != null && payload.message.size() > 0
                        && !StringUtils.isNullOrEmpty(payload.message.get(0))
                        && jobId != null && jobId > 0) {
                    if (!isAppInForeground(getApplicationContext())) {
                        // The literal message "cust" (any case) is never displayed, although its
                        // job event has already been posted above.
                        if (!"cust".equalsIgnoreCase(payload.message.get(0))) {
                            notificationManager.showNotification(jobId, getString(R.string.app_name), translationManager.getTranslation(AppState.getCurrentLangCode(getApplicationContext()), payload.message.get(0)));
                        }
                    } else {


                         if (AppState.getInitParameters(getApplicationContext()).isMobileShowPushPopup()) {
                            if (!"cust".equalsIgnoreCase(payload.message.get(0))) {
                              // The same string resource serves as both the broadcast action and
                              // the extra key, so receivers must register for that action and read
                              // that key.
                              final Intent intent = new Intent(getString(R.string.firebase_message));
                              intent.putExtra(getString(R.string.firebase_message), translationManager.getTranslation(AppState.getCurrentLangCode(getApplicationContext()), payload.message.get(0)));
                              broadcaster.sendBroadcast(intent);
                           }
                         }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.print(TAG, "can not process push message");
        }
        // Runs after processing whether it succeeded or was caught, since every failure above is
        // swallowed by the outer catch.
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Определяет, находится ли процесс приложения на переднем плане
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and that case is treated as background.
        if (runningProcesses == null) {
            return false;
        } else {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only the process whose name equals the package name counts, and it must have
                // exactly IMPORTANCE_FOREGROUND.
                if (processInfo.processName.equals(context.getPackageName()) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gson fills these fields by matching JSON key names. Each field is a list, and only the first
     * element of message and call_back_url is read here.
     */
    public static class FBCMPayload {
        public List<String> message;
        public List<String> call_back_url;
        public List<String> type;
        public List<String> url;
    }


}
