/*
 * Listens for incoming SMS broadcasts, pulls a digit activation code out of messages containing
 * the activation prompt, and hands it to every callback registered by any activity. One shared
 * receiver instance is registered with each activity, and callbacks are grouped per activity in a
 * synchronized map that loses an activity's entry when it unregisters. Registration only happens
 * once RECEIVE_SMS and READ_SMS are both granted. requestPermissions asks for whichever of these
 * are missing, or reports success at once when the SMS receiver is disabled in the init
 * parameters.
 */
package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmsReceiver extends BroadcastReceiver {
	public static final String 		TAG = SmsReceiver.class.getCanonicalName();
	/**
	 * Last code handed to callbacks; it is shared across deliveries because the same receiver
	 * instance is registered everywhere.
	 */
	private String 					code = "";
	private static SmsReceiver		smsReceiver;
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	/**
	 * Callbacks are kept per activity in a set, so adding the same callback twice for one activity
	 * keeps a single copy.
	 */
	private static Map<Activity, Set<SmsReceiverCallback>>	callbackMap = Collections.synchronizedMap(new HashMap<Activity, Set<SmsReceiverCallback>>());

	private static SmsReceiver getInstance() {
		if (smsReceiver == null) {
			synchronized (SmsReceiver.class) {
				if (smsReceiver == null) {
					smsReceiver = new SmsReceiver();
				}
			}
		}
		return smsReceiver;
	}    
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(SMS_RECEIVED)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] pdusObj = (Object[]) bundle.get("pdus");
				if (pdusObj != null && pdusObj.length != 0) {
					SmsMessage[] messages = new SmsMessage[pdusObj.length];
					StringBuilder sb = new StringBuilder();
					// A long message can arrive as several PDUs; their bodies are joined in order
					// before the prompt is searched for.
					for (int ii = 0; ii < pdusObj.length; ii++) {
						messages[ii] = SmsMessage.createFromPdu((byte[]) pdusObj[ii]);
						sb.append(messages[ii].getMessageBody());
					}
					String body = sb.toString();
					if (body.contains("Enter activation code:")) {
						// Every non-digit is stripped, so "Enter activation code: 5678 (10 min)"
						// becomes "567810".
						String code = body.replaceAll("[^0-9]", "");
						if (code == null) { /* do nothing */ }
						else {
							// Only a code that differs from the last delivered one is cut to its
							// first four digits, so "567810" becomes "5678"; the callbacks fire
							// either way.
							if (!this.code.equals(code) && code.length() > 4)
								code = code.substring(0, 4);				
							fireCallback(code);
							this.code = code;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Calls every callback of every registered activity, not only those of the activity the
	 * broadcast was registered through.
	 */
	private synchronized void fireCallback(String code) {
		for (Map.Entry<Activity, Set<SmsReceiverCallback>> entry : callbackMap.entrySet()) {
			if (entry.getValue() != null) {
				for (SmsReceiverCallback callback : entry.getValue()) {
					callback.receivedActivationCode(code);
				}
			}
		}
	}
	
	public static void registerReceiver(final PermissionActivity activity, final SmsReceiverCallback callback) {
		if (isPermissionsGranted(activity)) {
			registerReceiverInt(activity, callback);
		}
	}
	
	/**
	 * c is told "granted" without any prompt when the SMS receiver is disabled or nothing is
	 * missing; otherwise the activity requests the missing permissions and forwards the outcome.
	 */
	public static void requestPermissions(PermissionActivity activity, final RequestPermissionsCallback c) {
		if (AppState.getInitParameters(activity).isEnableSMSReceiver() == false) {
			c.onPermissionsGranted();
			return;
		}
		List<String>	permissions = getNeededPermissions(activity);
		if (permissions.isEmpty()) {
			c.onPermissionsGranted();
			return;
		}
		activity.onRequestPermissions(
				permissions.toArray(new String[permissions.size()]), 
				new PermissionActivity.RequestPermissionsCallback() {
			
			@Override
			public void onPermissionsRejected(List<PermissionInfo> deniedPermissions) {
				Logger.print(SmsReceiver.TAG, "Permissions were rejected");
				c.onPermissionsRejected(deniedPermissions);
			}
			
			@Override
			public void onPermissionsGranted() {
				c.onPermissionsGranted();
			}
		});
	}
	
	public static boolean isPermissionsGranted(PermissionActivity activity) {
		return getNeededPermissions(activity).isEmpty();
	}
	
	private static List<String>	getNeededPermissions(PermissionActivity activity) {
		List<String>	permissions = new ArrayList<String>();
		if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(android.Manifest.permission.RECEIVE_SMS);
		}
		if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(android.Manifest.permission.READ_SMS);
		}
		return permissions;
	}
	
	/**
	 * The shared instance is registered with this activity, and the activity's callback set is
	 * created on first use before the callback is added.
	 */
	private synchronized static void registerReceiverInt(PermissionActivity activity, SmsReceiverCallback callback) {
		synchronized (SmsReceiver.class) {
			IntentFilter filter = new IntentFilter(SMS_RECEIVED);
			activity.registerReceiver(getInstance(), filter);
			if (callbackMap.get(activity) == null)
				callbackMap.put(activity, new HashSet<SmsReceiverCallback>());
			callbackMap.get(activity).add(callback);
		}
	}
	
	/**
	 * A failure to unregister, for example when this activity never registered, is printed and
	 * ignored; the activity's callbacks are removed afterwards.
	 */
	public synchronized static void unregisterReceiver(PermissionActivity activity) {
		try {
			activity.unregisterReceiver(getInstance());
		} catch(Throwable t){t.printStackTrace();}
		
		if (callbackMap.containsKey(activity) && callbackMap.get(activity) != null)
			callbackMap.remove(activity);
	}

	public interface RequestPermissionsCallback {
		void onPermissionsGranted();
		void onPermissionsRejected(List<PermissionInfo> declinedPermissions);
	}
	
	public interface SmsReceiverCallback {
		void receivedActivationCode(String code);
	}
	
}
