/*
 * Connects the SDK's login flow to the Facebook Android SDK. Login, social connect and
 * guest-account change each set m_nType and go through processLogin. That method either starts a
 * Facebook login or, when an access token is already current, fills in user info and calls
 * requestVerifyToken at once. init runs setUpFacebookCallbacks once: a successful login fetches
 * the profile, and the profile tracker then updates user info and verifies the token. The host
 * activity must forward onActivityResult to the shared CallbackManager and call onDestory to stop
 * the trackers. The class also pages through Graph friend lists and shows share, invite and
 * game-request dialogs.
 */
package com.bririvik.sdk2.connector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.login.LoginProcessManager;
import com.bririvik.sdk2.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class FacebookConnector extends ConnectorBase
{
	private final static String		TAG 									= "sdk2.connector.FacebookConnector";
	/**
	 * Filter codes read by requestGameRequest from nFilter; any other value leaves the dialog
	 * unfiltered.
	 */
	public  final static int 		FRIEND_FILTER_NONE						= 0;
	public  final static int 		FRIEND_FILTER_APP_USER					= 1;
	public  final static int 		FRIEND_FILTER_APP_NON_USER				= 2;
	
	/**
	 * Graph paths passed as strFriendsPickerType to requestFriendsList.
	 */
	public  final static String 	PICKER_TYPE_FRIENDS						= "/me/friends";	
	public  final static String 	PICKER_TYPE_TAGGABLE_FRIENDS			= "/me/taggable_friends";
	public  final static String 	PICKER_TYPE_INVITABLE_FRIENDS			= "/me/invitable_friends";

	/**
	 * Becomes true on the first processLogin. Until then isSignedIn returns false and
	 * processLogout leaves the token alone, even if the Facebook SDK still holds a token from an
	 * earlier session.
	 */
	private boolean 				m_bInit;
	/**
	 * Shared by the login, share and game-request dialogs. It is created lazily by
	 * setUpFacebookCallbacks or requestSharePhoto, so it stays null until one of those has run.
	 */
	private CallbackManager 		m_callbackManager 						= null;
	private AccessTokenTracker 		m_accessTokenTracker;
	private ProfileTracker 			m_profileTracker;
	/**
	 * Holds only the latest listener. A new friends or game request replaces it, so results of an
	 * earlier request still in flight go to the newer listener.
	 */
	private OnFriendsReqestCompleteListener 	m_friendsRequestCompleteListener;
	/**
	 * Collects the pages of one friends request; it is reset to null when a request starts and
	 * after the listener is called.
	 */
	private JSONArray m_jArrFriendList;

	public FacebookConnector(Activity mainActivity, LoginProcessManager loginProcessManager)
	{
		super(mainActivity, loginProcessManager);
	}
		
	/**
	 * The guard keeps the login callback and the trackers from being registered again each time
	 * processLogin runs.
	 */
	private void init()
	{
		if (!m_bInit)
		{
			m_bInit = true;
			setUpFacebookCallbacks();
		}
	}
	
	/**
	 * The trackers exist only after the first login, so each is checked for null before it is
	 * stopped.
	 */
	public void onDestory()
	{
		if (m_accessTokenTracker != null)
			m_accessTokenTracker.stopTracking();
		if (m_profileTracker != null)
			m_profileTracker.stopTracking();
	}
	
	/**
	 * Without this call, login, share and game-request results never reach their callbacks. It
	 * does nothing until the callback manager has been created.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (m_callbackManager != null)
			m_callbackManager.onActivityResult(requestCode, resultCode, data); 
	}
	
	@Override
	public void login()
	{
		m_nType = LoginType.FACEBOOK_LOGIN;
		processLogin();
	}
	
	@Override
	public void logout()
	{
		// The type is set first so LoginType.isUseLogin in processLogout can decide whether the
		// SDK account also logs out; it is reset to NONE afterwards.
		m_nType = LoginType.FACEBOOK_LOGIN;
		processLogout();
		m_nType = LoginType.NONE;	
	}
	
	@Override
	public boolean connectSocial(int nWidth, int nHeight)
	{
		boolean ret = false;
		
		// Allowed only when an SDK account already exists. The saved picture size is used later by
		// updateUserInfo.
		if (m_loginProcessManager.getLoginAccountType() != LoginType.ACCOUNT_NONE)
		{
			m_nType = LoginType.FACEBOOK_SOCIAL;
			m_nUserPictureWidth = nWidth;
			m_nUserPictureHeight = nHeight;
			processLogin();
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public boolean changeGuestAccount()
	{
		boolean ret = false;
		
		// Only a guest account can be switched to Facebook; any other account type returns false
		// and nothing runs.
		if (m_loginProcessManager.getLoginAccountType() == LoginType.ACCOUNT_GUEST)
		{
			ret = true;
			m_nType = LoginType.FACEBOOK_CHANGE;
			processLogin();
		}
		
		return ret;
	}
	
	@Override
	public void disconnectSDK()
	{
		// Same steps as logout, but with FACEBOOK_SOCIAL, so isUseLogin for that type decides
		// whether the SDK account is logged out too.
		m_nType = LoginType.FACEBOOK_SOCIAL;
		processLogout();
		m_nType = LoginType.NONE;
	}
		
	@Override
	public boolean isSignedIn()
	{
		boolean ret = false;
		
		if (m_bInit)
		{
			// Returns true only after init has run and the current token exists and has not
			// expired.
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if (accessToken != null && !accessToken.isExpired())
				ret = true;
		}
		
		return ret;
	}
	
	public String getPictureUrl(int nWidth, int nHeight)
	{
		// Returns null when not signed in, when no profile is cached yet, or when the profile
		// gives no picture URI.
		String ret = null;
		if (isSignedIn())
		{
			Profile profile = Profile.getCurrentProfile();
			Uri res = profile == null ? null : profile.getProfilePictureUri(nWidth, nHeight);
			if (res != null)
				ret = res.toString();
		}
		return ret;
	}
	
	public boolean requestFriendsList(String strFriendsPickerType, int nWidth, int nHeight, OnFriendsReqestCompleteListener friendsRequestCompleteListener)
	{
		// Returns false without calling the listener when not signed in. Otherwise the listener
		// gets one onFriendListComplete call, either after the last page or at the first error.
		boolean ret = false;
		
		if (isSignedIn())
		{
			ret = true;
			m_friendsRequestCompleteListener = friendsRequestCompleteListener;
			m_jArrFriendList = null;
			
			AccessToken accessToken = AccessToken.getCurrentAccessToken(); 
			
			final GraphRequest req = GraphRequest.newGraphPathRequest(accessToken, strFriendsPickerType, new GraphRequest.Callback() 
			{
				@Override
				public void onCompleted(final GraphResponse response) 
				{
					final FacebookRequestError requestError = response.getError();
					FacebookException exception = requestError == null ? null : requestError.getException();

					// A response with neither data nor an error is treated as a failure, so the
					// listener still hears back.
					if (response.getJSONObject() == null && exception == null) 
						exception = new FacebookException("GraphObjectPagingLoader received neither a result nor an error.");

					if (exception != null) 
					{
						m_friendsRequestCompleteListener.onFriendListComplete(null, exception);						
					} 
					else 
					{
						final JSONArray data = response.getJSONObject().optJSONArray("data");
						if (data.length() > 0) 
						{
							// The first page's array becomes the collection itself, and later
							// pages are appended to it item by item.
							if (m_jArrFriendList == null)
								m_jArrFriendList = data;
							else
							{
								for (int i = 0; i < data.length(); ++i) 
								{
				                    try {
										m_jArrFriendList.put(data.get(i));
									} catch (JSONException e) {
										e.printStackTrace();
									}
				                }
							}
							// When another page exists, the same callback is reused and the return
							// skips the reset below, so the list keeps growing. For example, pages
							// of 25, 25 and 10 friends end in one callback holding 60.
							final GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
							if (nextRequest != null) {
								// keep the collected list for the next page
								nextRequest.setCallback(this);
								GraphRequest.executeBatchAsync(new GraphRequestBatch(nextRequest));
								return;
							} else {
								m_friendsRequestCompleteListener.onFriendListComplete(m_jArrFriendList, null);
							}
						} 
						else
						{
							// An empty page ends paging. The listener gets what was collected so
							// far, which is null if the very first page was empty.
							m_friendsRequestCompleteListener.onFriendListComplete(m_jArrFriendList, null);
						}
					}					
					// Cleared only after the listener has been called, so the next request starts
					// empty.
					m_jArrFriendList = null;
				}
			}); 
		    
			final Set<String> fields = new HashSet<String>();
			final String[] requiredFields = new String[]{"id", "name"};
			fields.addAll(Arrays.asList(requiredFields));
			// For example, nWidth 100 and nHeight 50 give "picture.height(50).width(100)". The
			// fields come from a HashSet, so their order in the joined string is not fixed.
			String pictureField = String.format(Locale.US, "picture.height(%d).width(%d)", nHeight, nWidth);
			fields.add(pictureField);
			final Bundle parameters = req.getParameters();
			final String primaryFields = TextUtils.join(",", fields);
			parameters.putString("fields", primaryFields);
			req.setParameters(parameters);		         
			 
			GraphRequest.executeBatchAsync(new GraphRequestBatch(req));
		}
		
		return ret;
	}
	
	public boolean requestSharePhoto(String strCaption, String strContentUrl, Bitmap bitmap)
	{
		// Share results are only logged. The return value tells the caller only whether the dialog
		// was shown: false if photo content cannot be shown or bitmap is null.
		boolean ret = false;
		
		// create the callback registry
		if (m_callbackManager == null)
			m_callbackManager = CallbackManager.Factory.create();
		
		ShareDialog shareDialog = new ShareDialog(m_mainActivity);
		shareDialog.registerCallback(m_callbackManager, new FacebookCallback<Sharer.Result>() 
		{
			@Override
			public void onSuccess(Sharer.Result result)  
			{
				String strPostId = result.getPostId(); 
				String strResult = result.toString();
				
				LogUtil.d(TAG, "Share strPostId:" + strPostId + ", result:" + strResult);
			}
		
			@Override
			public void onCancel() 
			{
				LogUtil.d(TAG, "Share Canceled");
			}
		
			@Override
			public void onError(FacebookException error) 
			{
				LogUtil.d(TAG, "Share Exception:" + error.toString());
			}
		});
		
		if (ShareDialog.canShow(SharePhotoContent.class)) 
		{
			if (bitmap == null)
			{
				LogUtil.d(TAG, "Share Photo bitmap is null!!!");
				return ret;
			}
			
			SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
			SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
			ret = true;
			shareDialog.show(content);
		}
		
		return ret;
	}
	
	public boolean requestAppInvite(String strAppLinkUrl, String strPreviewImgUrl, String strPromotionMsg, String strPromotionCode) 
	{
		// Returns true when the invite dialog is shown; the outcome of the invite is not reported.
		boolean 	ret 		= false;
		
		if (AppInviteDialog.canShow()) 
		{
			LogUtil.d(TAG, "AppInviteDialog canShow() in");
			ret = true;
			AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(strAppLinkUrl)
                    .setPreviewImageUrl(strPreviewImgUrl)
                    .setPromotionDetails(strPromotionMsg, strPromotionCode)
                    .build();
			AppInviteDialog.show(m_mainActivity, content);
		} 		
		return ret;
	}
		
	// recipientsId: nonfrienduser >= requestFriendsList
	// filter:
		// None
		// app_users
		// app_non_users
	public boolean requestGameRequest(ArrayList<String> arrListRecipientsId, int nFilter, String strMsg, OnFriendsReqestCompleteListener friendsRequestCompleteListener)
	{
		// The outcome reaches onGameRequestComplete in one of three forms: the request id and
		// recipients on success, all nulls on cancel, or only the exception on error.
		boolean ret = false;
		
		if (isSignedIn())
		{
			ret = true;
		
			m_friendsRequestCompleteListener = friendsRequestCompleteListener;
						
			GameRequestDialog requestDialog = new GameRequestDialog(m_mainActivity);
			requestDialog.registerCallback(m_callbackManager, new FacebookCallback<GameRequestDialog.Result>() 
			{
				@Override
				public void onSuccess(GameRequestDialog.Result result) 
				{
					String strReqId = result.getRequestId();
					List<String> arrListReqRecipients = result.getRequestRecipients();
					
					LogUtil.d(TAG, "Request game RequestId:" + strReqId + ", list:" + arrListReqRecipients);
					
					m_friendsRequestCompleteListener.onGameRequestComplete(strReqId, arrListReqRecipients, null);
				}

				@Override
				public void onCancel() 
				{
					LogUtil.d(TAG, "Request game Canceled");
					m_friendsRequestCompleteListener.onGameRequestComplete(null, null, null);
				}

				@Override
				public void onError(FacebookException error) 
				{
					LogUtil.d(TAG, "Request game Exception:" + error.toString());
					m_friendsRequestCompleteListener.onGameRequestComplete(null, null, error);
				}
			});

			GameRequestContent.Builder builder = new GameRequestContent.Builder();
			builder.setMessage(strMsg);
			// Explicit recipients take priority. The filter applies only when the list is null or
			// empty.
			if (arrListRecipientsId == null || arrListRecipientsId.size() == 0)
			{
				switch(nFilter)
				{
				case FRIEND_FILTER_NONE:
					break;
				case FRIEND_FILTER_APP_USER:
					builder.setFilters(GameRequestContent.Filters.APP_USERS);
					break;
				case FRIEND_FILTER_APP_NON_USER:
					builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
					break;
				}
			}
			else
				builder.setRecipients(arrListRecipientsId);
			
			GameRequestContent requestContent = builder.build();
			requestDialog.show(requestContent);
		}
		
		return ret;
	}
	
	protected void processLogin()
	{
		// init comes first so the callbacks exist before the login dialog can return. With no
		// token, the flow continues in those callbacks. With a token, the cached profile is used
		// and verification starts without any dialog.
		init();
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken(); 
		if(accessToken == null)
		{
			LoginManager loginManager = LoginManager.getInstance();
			loginManager.logInWithReadPermissions(m_mainActivity, Arrays.asList("user_friends", "public_profile"));
		}
		else
		{
			// Use profile cache here
			updateUserInfo(accessToken, Profile.getCurrentProfile());
			requestVerifyToken(accessToken.getToken());
		}		
	}
	
	protected void processLogout()
	{	
		// Clearing the token fires the access token tracker. Before init there are no trackers,
		// and no token has been handled yet, so this step is skipped.
		if (m_bInit)
		{
			AccessToken.setCurrentAccessToken(null);
			Profile.fetchProfileForCurrentAccessToken();
		}
		
		// The SDK account is logged out only for login types that isUseLogin accepts.
		if (LoginType.isUseLogin(m_nType))
			m_loginProcessManager.logout();
	}	
	
	private void setUpFacebookCallbacks()
	{		
		// create the callback registry
		if (m_callbackManager == null)
			m_callbackManager = CallbackManager.Factory.create();
				
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.registerCallback(m_callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				LogUtil.d(TAG, "2. Facebook login success by " + loginResult.getAccessToken().getUserId());
				// The flow continues in the profile tracker once the profile arrives, not here.
				Profile.fetchProfileForCurrentAccessToken(); 
			}

			@Override
			public void onError(FacebookException exception)
			{
				LogUtil.d(TAG, "2. Facebook login error: " + exception.toString());
				// Clearing the token on error or cancel makes the next processLogin start a fresh
				// login instead of reusing the token.
				AccessToken.setCurrentAccessToken(null);
				reportResult(ResultCode.Proc.ERROR, "Facebook login error: " + exception.toString());
			}

			@Override
			public void onCancel()
			{
				LogUtil.d(TAG, "2. Facebook login canceled");
				AccessToken.setCurrentAccessToken(null);
				reportResult(ResultCode.Proc.CANCEL, "Facebook login - Canceled.");	
			}
		});
		
		// Any token change, including the clearing done at logout, fetches the profile again.
		m_accessTokenTracker = new AccessTokenTracker()
		{
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{
				LogUtil.d(TAG, "3. Facebook login access token changed: userId[" + (currentAccessToken == null ? "null" : currentAccessToken.getUserId()) + "]");
				Profile.fetchProfileForCurrentAccessToken();
			}
		};

		m_profileTracker = new ProfileTracker()
		{
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
			{
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				// Stops here when the token or profile is gone, as after logout, so user info is
				// updated and verification is requested only while both exist.
				if (accessToken == null || currentProfile == null)
					return;
				
				LogUtil.d(TAG, "4. Facebook login profile changed: name[" + currentProfile.getName() + "], userId[" + accessToken.getUserId() + "]");
				AccessToken.setCurrentAccessToken(accessToken);
				updateUserInfo(accessToken, currentProfile);
				requestVerifyToken(accessToken.getToken());
			}
		};		
	}
	
	private void updateUserInfo(AccessToken accessToken, Profile profile)
	{
		// Fills inherited fields: the user id from the token, and the name and picture URL from
		// the profile. The picture URL is left unchanged unless both sizes saved by connectSocial
		// are non-zero.
		if(accessToken != null) 
		{
			m_strUserId = accessToken.getUserId();
			
			if(profile != null) 
			{
				m_strUserName = profile.getName();
				if(m_nUserPictureWidth != 0 && m_nUserPictureHeight != 0) 
					m_strUserPictureUrl = profile.getProfilePictureUri(m_nUserPictureWidth, m_nUserPictureHeight).toString();
			}
		}
	}
	
	/**
	 * Both requestFriendsList and requestGameRequest report through this interface, using the one
	 * stored listener.
	 */
	public interface OnFriendsReqestCompleteListener 
	{
		public void onFriendListComplete(JSONArray jArrFriendList, FacebookException exception);
		public void onGameRequestComplete(String strRequestId, List<String> arrListReqRecipients, FacebookException exception);
	}	
}
