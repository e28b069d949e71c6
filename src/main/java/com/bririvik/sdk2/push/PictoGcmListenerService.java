/*
 * Handles incoming GCM push messages: it URL-decodes the ticker, msg and title fields and drops
 * the message if all three are empty or the "Option_Alarm" preference is false. Otherwise it picks
 * a random raw sound, resets the stored message box and builds the message list from msg. It then
 * hands everything to PictoGCM.showNotification, along with a delete intent for
 * PushNotificationDeleteReceiver and an id taken from the current time in seconds.
 */
package com.bririvik.sdk2.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.bririvik.sdk2.gcm.PictoGCM;

import java.net.URLDecoder;

public class PictoGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";
	
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String ticker = null;
        String msg = null;
        String title = null;
        
        try {
	        // A missing key yields "" through the default, which decodes to "". If any decode
	        // throws, that field and those after it stay null, and the check below treats null the
	        // same as empty.
	        ticker = URLDecoder.decode( data.getString("ticker", ""), "UTF-8");
	        msg = URLDecoder.decode( data.getString("msg", ""), "UTF-8");
	        title = URLDecoder.decode( data.getString("title", ""), "UTF-8");
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // The message is dropped only when all three fields are empty, so a push carrying just a
        // title is still shown.
        if ( (ticker == null || ticker.length() == 0) &&
        		(msg == null || msg.length() == 0) &&
        		(title == null || title.length() == 0) ) {
            Log.d(TAG, "Skip empty message!!!");
        	return;
        }
        
        Log.d(TAG, "showMessage!! ticker " + ticker + "MSG " + msg + "title " + title);
        
        boolean bAlarm = true;
        try
        {
        	// If the preference is absent or reading it throws, bAlarm keeps its default of true,
        	// so notifications stay on.
        	SharedPreferences settings = this.getApplicationContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        	bAlarm = settings.getBoolean("Option_Alarm", true);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
        Log.d(TAG, "bAlarm : " + bAlarm);
        
        if (bAlarm == false) {
            Log.d(TAG, "do not want push!!");
        	return;
        }
        
        // get my push sounds
        int push_sound = 0;
        {
	        int pushSounds[] = new int[3];
	        // getIdentifier returns 0 for a missing resource, so the chosen sound id can be 0.
	        pushSounds[0] = getResources().getIdentifier("push_sound1", "raw", getPackageName());
	        pushSounds[1] = getResources().getIdentifier("push_sound2", "raw", getPackageName());
	        pushSounds[2] = getResources().getIdentifier("push_sound3", "raw", getPackageName());
	        
	        // Math.random() is in [0, 1), so the index is always 0 to 2; for example, 0.7 * 3 =
	        // 2.1 truncates to 2.
	        push_sound = pushSounds[(int) (Math.random() * pushSounds.length)];
        }
        
        
        // generate notification id
        int noti_id = (int) (System.currentTimeMillis() / 1000);
        
        Log.d(TAG, "noti_id : " + noti_id);
        
        // update message box
        PushMsgBox.removeAllMsgs(this);
        // This runs after removeAllMsgs on the same context. Its mMsgList and mUnreadCnt go
        // straight into the notification.
        PushMsgList msgList = PushMsgBox.getMsgList(this, msg);
        
        // set icons
        int LargeIconId = getResources().getIdentifier("single_msg_large", "drawable", getPackageName());
        // Both icons are looked up by name in this package's drawables, and either is 0 if not
        // found.
        int SmallIconId = getResources().getIdentifier("single_msg_small", "drawable", getPackageName());

        // delete receiver
        Intent deleteIntent = new Intent( this, PushNotificationDeleteReceiver.class );
        
        // show message
        PictoGCM.showNotification(this, LargeIconId, SmallIconId, 
        		push_sound, ticker, title, "You've got message!", 
        		msgList.mMsgList, msgList.mUnreadCnt, data, deleteIntent, noti_id);
        
        
        return;
    }

}
