/*
 * Keeps recent push messages in a private preferences file as a ring of MAX_SAVE_CNT slots keyed
 * "msg" plus an index, along with an unread counter. Each getMsgList call returns the stored
 * history, newest first, and then saves the new message. removeAllMsgs wipes all of it.
 */
package com.bririvik.sdk2.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushMsgBox {
	/**
	 * Number of ring slots, and so the largest list returned, the new message included.
	 */
	public static int MAX_SAVE_CNT = 10;
	
	public static String PREF_NAME = "PushPref";
	public static String KEY_UNREAD_COUNT = "unreadCnt";
	public static String KEY_SAVED_COUNT = "savedCnt";
	public static String KEY_RECENT_IDX = "recentIdx";
	public static String KEY_MSG_PREFIX = "msg";

	/**
	 * 메세지 박스에 새로운 메세지를 추가하고 보여줘야할 모든 메세지를 한번에 반환한다.
	 * 
	 * @param ctx
	 * @param newMsg
	 * @return 메세지 리스트를 포함하고 있는 {@link com.bririvik.sdk2.push.PushMsgList}
	 */
	public static PushMsgList getMsgList(Context ctx, String newMsg) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		int savedCnt = pref.getInt(KEY_SAVED_COUNT, 0);
		int recentIdx = 0;
		int cnt = 0;
		
		String msgList[];
		
		if (savedCnt >= MAX_SAVE_CNT) {
			// reserve MAX_SAVE_CNT size
			msgList = new String[MAX_SAVE_CNT];
		} else {
			// Room for the new message plus every saved one; for example, 3 saved messages give an
			// array of 4.
			msgList = new String[savedCnt + 1];
		}
		
		
		// add New Msg
		msgList[0] = newMsg;
		
		if ( savedCnt > 0 ) {
			recentIdx = pref.getInt(KEY_RECENT_IDX, 0);

			// Walks backwards from the newest slot, taking at most MAX_SAVE_CNT - 1 old messages;
			// with a full ring of 10 and recentIdx 3, it reads slots 3, 2, 1, 0, 9 … 5. A missing
			// slot ends the walk, and the remaining array entries stay null.
			for ( int i = recentIdx; cnt < savedCnt && cnt < MAX_SAVE_CNT - 1; i -= 1 ) {
				String msg = pref.getString(KEY_MSG_PREFIX + i, null);
				
				if ( msg == null ) {
					break;
				}

				cnt += 1;
				msgList[cnt] = msg;
				
				// Setting i to MAX_SAVE_CNT makes the loop's i -= 1 wrap to the last slot.
				if ( i - 1 < 0 )
					i = MAX_SAVE_CNT;
			}
			
			// Once the ring is full, the slot after the newest holds the oldest message, so the
			// new message overwrites it (slot 4 in the example).
			recentIdx += 1;
			if ( recentIdx >= MAX_SAVE_CNT )
				recentIdx = 0;
		}
		
		int unreadCnt = pref.getInt(KEY_UNREAD_COUNT, 0);
		unreadCnt += 1;
		 
		
		SharedPreferences.Editor e = pref.edit();
		e.putString(KEY_MSG_PREFIX + recentIdx, newMsg);
		e.putInt(KEY_UNREAD_COUNT, unreadCnt);
		e.putInt(KEY_RECENT_IDX, recentIdx);
		// Only messages actually read are counted, plus the new one, so the count stays within
		// MAX_SAVE_CNT.
		e.putInt(KEY_SAVED_COUNT, cnt + 1);
		e.commit();

		return new PushMsgList(unreadCnt, msgList);
	}
	
	public static void removeAllMsgs(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = pref.edit();
		e.clear();
		e.commit();
		return;
	}
}
