/*
 * Holds the unread count and the newest-first messages that getMsgList returns.
 */
package com.bririvik.sdk2.push;

public class PushMsgList {
	public int mUnreadCnt;
	public String[] mMsgList;
	
	public PushMsgList(int unreadCnt, String[] msgList) {
		mUnreadCnt = unreadCnt;
		mMsgList = msgList;
	}
}
