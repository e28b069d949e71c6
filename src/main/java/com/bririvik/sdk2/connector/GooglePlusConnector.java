/*
 * Signs a user in to Google Play services through a GoogleApiClient, fetches an OAuth token and
 * profile, and exposes achievements, leaderboards and saved-game snapshots. login, connectSocial
 * and changeGuestAccount set m_nType and call processLogin, which builds the client once and
 * connects. onConnected then runs getAccessTokenRequest on a worker thread, which fills the user
 * fields and passes the token to requestVerifyToken. A failed connection that has a resolution
 * starts an RC_SIGN_IN activity, and its outcome returns through onActivityResult. Game screens
 * report through OnSocialUIResultListener, and snapshot reads and writes run in AsyncTasks that
 * report through OnGameDataCompleteListener.
 */
package com.bririvik.sdk2.connector;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.def.ResultCode;
import com.bririvik.sdk2.login.LoginProcessManager;
import com.bririvik.sdk2.util.LogUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

/**
 * The class registers itself as both the connection-callback and the connection-failure listener
 * of the client it builds, so every connect() outcome lands in onConnected or onConnectionFailed
 * below.
 */
public class GooglePlusConnector extends ConnectorBase implements ConnectionCallbacks, OnConnectionFailedListener
{
    private static final String TAG = "sdk2.connector.GooglePlusConnector";
//==============================================================================================
	private static final int RC_ERROR_DIALOG = 1045002;
	/**
	 * These are the request codes given to startActivityForResult or startResolutionForResult, and
	 * onActivityResult matches on them, so they must stay distinct from any other request codes
	 * the host activity uses.
	 */
	private static final int RC_SIGN_IN = 1045001;
	public static final int RC_SOCIAL_LEADER_BOARDS = 1045101;
	public static final int RC_SOCIAL_ACHIEVEMENTS = 1045102;
	public static final int RC_SAVED_GAMES = 1045103;
	
	/**
	 * processSnapshotOpenResult stops once its conflict count reaches this value, so one open
	 * makes at most three resolveConflict calls before giving up with null.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;    		    		    		    		  //스냅샷 충돌문제를 해결하기 위한 시험회수는 3으로 제한한다.
	
	//멤버변수들 ------------------------------------------
	private boolean m_bIntentInProgress;															  		//로그인 해결 Intent가 진행중인가를 나타내는 bool변수
	   /**
	    * The client is built lazily in processLogin and reset to null by
	    * disconnectGoogleApiClient. While it is null, onStart and onStop do nothing, and
	    * onActivityResult returns false for every code.
	    */
	   private GoogleApiClient m_googleApiClient;         
	   /**
	    * This holds the bytes read by the loadFromSnapshot background task until onPostExecute
	    * hands them to the listener and clears the field.
	    */
	   private byte[] m_saveGameData;
	
	   /**
	    * Each show* call sets this listener, and the matching activity result calls it back; only
	    * the most recent listener is kept.
	    */
	   OnSocialUIResultListener m_socialUIResultListener;
    public interface OnSocialUIResultListener
    {
    	/**
    	 * created is true only when the player asked for a new save, and then save_name is a
    	 * freshly generated name. For leaderboards, achievements or an empty picker result,
    	 * created is false and save_name is null.
    	 */
    	public void onSocialUIResult(int requestCode, boolean created, String save_name);
    }
   
    OnGameDataCompleteListener m_gameDataCompleteListener;
    public interface OnGameDataCompleteListener
    {
    	/**
    	 * result is ResultCode.Proc.SUCCESS or ERROR, and message is "Success." or the error text.
    	 * data carries the loaded bytes for loads and is always null for writes.
    	 */
    	public void onGameDataComplete(int result, String message, byte[] data);
    }

//==============================================================================================    
	public GooglePlusConnector(Activity activity, LoginProcessManager loginProcessManager) 
	{
		super(activity, loginProcessManager);
	}

//==============================================================================================    
	public void setMainActivity(Activity activity)
	{
		super.setMainActivity(activity);
		
		LogUtil.d(TAG, "setMainActivity -> disconnectSDK");
		
		// disconnectSDK signs out and drops the client only if it is currently connected, and it
		// leaves m_nType as NONE.
		disconnectSDK();
	}

//==============================================================================================    
	public void onStart() 
	{
		if (m_googleApiClient != null)
		{
			// Connecting starts a client that already exists; the outcome arrives in onConnected
			// or onConnectionFailed, and both act only while m_nType is not NONE.
			m_googleApiClient.connect();		//실제적으로 접근하는 함수
		}
	}
	
	public void onStop() 
	{
		if (m_googleApiClient != null)
		{
			// Disconnecting keeps the client object, so the next onStart can connect it again.
			if (m_googleApiClient.isConnected())
				m_googleApiClient.disconnect();
		}
	}

	public boolean onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// The method returns true when the request code belongs to this connector, which tells the
		// caller the result was consumed.
		boolean bResult = false;
		
		//Google api client를 리용한 sdk request만 처리한다.
		if (null != m_googleApiClient)
		{
			//APP 로그인 처리(google+ request)
			if(requestCode == RC_SIGN_IN)
			{
				bResult = true;
				// The flag is cleared before the branching, so a later onConnectionFailed may
				// start a new resolution.
				m_bIntentInProgress = false;
	
				if (responseCode == Activity.RESULT_OK)	//외부 Activity가 정확히 result를 반환할 때
				{
					// RESULT_OK means the sign-in problem was resolved, so reconnecting lets
					// onConnected run and fetch the token.
					if (!m_googleApiClient.isConnected())
						m_googleApiClient.reconnect();
				}
				else if (responseCode == Activity.RESULT_CANCELED)
				{
					LogUtil.d(TAG, "Google+ login - Canceled.");
					reportResult(ResultCode.Proc.CANCEL, "Google+ login - Canceled.");
				}
				else
				{
					LogUtil.d(TAG, "Google+ login - Error signing in.");
					reportResult(ResultCode.Proc.ERROR, "Google+ login - Error signing in.");
				}
			}
			else if (requestCode == RC_SOCIAL_LEADER_BOARDS || requestCode == RC_SOCIAL_ACHIEVEMENTS)
			{
	            // RESULT_RECONNECT_REQUIRED drops the client entirely, so isSignedIn is false
	            // until processLogin builds a new client.
	            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
	                disconnectGoogleApiClient();					//결과코드가 이 flag일때에는 서비스를 재련결해야 한다(Google api service만)
	
	            // The listener is called with created false and no name, whatever the response
	            // code was.
	            m_socialUIResultListener.onSocialUIResult(requestCode, false, null);
	            
	            bResult = true;
			}
			else if (requestCode == RC_SAVED_GAMES)
			{
				bResult = true;
				
				// This call is also made when intent is null, and onSavedGameUIResult handles that
				// case.
				onSavedGameUIResult(intent);
			}
		}		
	
		return bResult;
	}

	
    public boolean showAchievements(OnSocialUIResultListener socialUIResultListener)
    {
	   boolean bResult = false;

	   if (isSignedIn())
	   {
		   m_socialUIResultListener = socialUIResultListener;
		
		   m_mainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(m_googleApiClient), RC_SOCIAL_ACHIEVEMENTS);
	      
		   bResult = true;
	   }
	   
	   return bResult;
    }
	
	public boolean showLeaderboards(OnSocialUIResultListener socialUIResultListener)
	{
		boolean bResult = false;
		
		if (isSignedIn())
		{
			m_socialUIResultListener = socialUIResultListener;
			
			m_mainActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(m_googleApiClient), RC_SOCIAL_LEADER_BOARDS);
		      
			bResult = true;
		}

	       return bResult;
		
	}
	
	public boolean showSavedGamesUI(OnSocialUIResultListener socialUIResultListener)
	{
        boolean bResult = false;

        if (isSignedIn())
        {
            m_socialUIResultListener = socialUIResultListener;
            
            // The picker lists up to five saves and shows both delete and create buttons.
            int MAX_SNAPSHOT_RESULTS = 5;
            boolean showDeleteButton = true;
            boolean showCreateButton = true;

            // Get an "intent" for the "SnapshotsActivity"
            Intent intent =
                Games.Snapshots.getSelectSnapshotIntent(m_googleApiClient,
                    "See My Saves", showDeleteButton, showCreateButton,
                    MAX_SNAPSHOT_RESULTS);
           // The player's choice returns through onActivityResult under RC_SAVED_GAMES, and
           // onSavedGameUIResult handles it.
           m_mainActivity.startActivityForResult(intent, RC_SAVED_GAMES);

           bResult = true;
        }
        
        return bResult;
	}  
    
    /**
     * A picker intent that has neither extra produces no listener call at all.
     */
    private void onSavedGameUIResult(Intent intent)
    {
    	if (intent == null)
    	{
    		m_socialUIResultListener.onSocialUIResult(RC_SAVED_GAMES, false, null);
    	}
    	else if (intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA))
    	{
    		SnapshotMetadata snapshotMetadata = (SnapshotMetadata)intent.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
    	    String strSaveName = snapshotMetadata.getUniqueName();

    	    // Picking an existing save passes its unique name with created false; loading or
    	    // writing it is left to the listener.
    	    m_socialUIResultListener.onSocialUIResult(RC_SAVED_GAMES, false, strSaveName);
    	}
    	else if (intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW))
    	{
            // Create a new snapshot name with a unique string
            String unique = new BigInteger(281, new Random()).toString(13);
            // The name is built as "snapshot_", then the service code, then "-", then a random
            // 281-bit integer written in base 13. No snapshot exists yet; writeSnapshot creates it
            // because it opens the name with create set to true.
            String strSaveName = "snapshot_" + PictoSDK.getInstance().getServiceCode() + "-" + unique;

            m_socialUIResultListener.onSocialUIResult(RC_SAVED_GAMES, true, strSaveName);
    	}
    }
    
    /**
     * The method returns false and does nothing when not signed in. Otherwise it returns true at
     * once and reports the outcome later, on the UI thread, through the listener.
     */
    public boolean writeSnapshot(final String strSaveName, final byte[] gameData, final Bitmap coverImage, final String strDesc, OnGameDataCompleteListener gameDataCompleteListener)
    {
        // 받은 스냅샷 자료를 쓰고  스냅샷 서비스와의 련결(호환)을 끊는 비동기(세계) Task 
    	
        boolean bResult = false;
        
    	if (isSignedIn())
    	{
    		// onPostExecute reads this field, not the argument, so the listener called is
    		// whichever one is stored when the task finishes.
    		m_gameDataCompleteListener = gameDataCompleteListener;
    		
    		// Open the saved game using its name.  받은 이름을 가진 개인 Snapshot의 체계를 펴고 그것과의 호환내용을 현재 SnapShot서비스에 반영
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
            {
                @Override
                protected String doInBackground(Void... params)
                {
                	String errMsg = null;
                	
                    // Open the saved game using its name.
                    OpenSnapshotResult snapshotOpenResult = Games.Snapshots.open(m_googleApiClient, strSaveName, true).await();
                    // Opening with create set to true makes the save if the name is new. Conflicts
                    // are resolved by keeping the newer copy, and null means the open failed or
                    // the conflicts persisted.
                    Snapshot snapshot = processSnapshotOpenResult(snapshotOpenResult, 0);
                    if (snapshot == null) 
                    	return "Could not resolve snapshot conflicts";


                    // Write the new data to the snapshot
                    snapshot.getSnapshotContents().writeBytes(gameData);

                    // Change the DisplayName
                    SnapshotMetadataChange metadataChange = null;
                    // The description is always set from strDesc, and the cover image only when
                    // one is given, so a null coverImage requests no cover change.
                    SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
                    if (coverImage != null)
                    	builder.setCoverImage(coverImage);
                    builder.setDescription(strDesc);
                    metadataChange = builder.build();

                    // Commit the operation
                    if (!Games.Snapshots.commitAndClose(m_googleApiClient, snapshot, metadataChange).await().getStatus().isSuccess())
                    	errMsg = "Could not commit snapshot";

                    // A null return means success, and onPostExecute turns that into SUCCESS with
                    // the message "Success.".
                    return errMsg;
                }
                
                @Override
                protected void onPostExecute(String strErrMsg)
                {
            		// This runs on the UI thread, and data is always null for a write.
            		m_gameDataCompleteListener.onGameDataComplete(strErrMsg==null ? ResultCode.Proc.SUCCESS : ResultCode.Proc.ERROR, strErrMsg == null ? "Success." : strErrMsg, null);
                }
            };

            //실제 Task수행한다. Param1 : data, Param2 : 호환정보, Param3 : 진행후의 결과로 onPostExecute함수에    
            task.execute();
            
            
            bResult = true;
    	}
    	
    	return bResult;
    }
    //Snapshot에 여러개의 자료를 넣을 수 있으므로 그 자료들중의 문제를 해결하기 위한 시험회수를 고려한다.     max = 3
    private Snapshot processSnapshotOpenResult(OpenSnapshotResult result, int retryCount)
    {
        // The method runs on the background thread and blocks on await(). STATUS_OK and
        // STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE both return the snapshot as it is, and any other
        // status that is not a conflict returns null.
        int status = result.getStatus().getStatusCode();
        LogUtil.i(TAG, "Save Result status: " + status);

        Snapshot mResolvedSnapshot = null;
        if (status == GamesStatusCodes.STATUS_OK) 
        {
            mResolvedSnapshot =  result.getSnapshot();
        }
        else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) 
        {
            mResolvedSnapshot = result.getSnapshot();
        } 
        else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) 
        {
            // The count goes up before resolving. With a limit of 3, count 1 resolves and retries,
            // count 2 resolves and retries, and count 3 resolves and then returns null.
            retryCount++;

            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();

            // 두개의 스냅샷을 처리하자? 최신된 스냅샷에 근거하므로 그 스냅샷을 본다
            Snapshot resolvedSnapshot = snapshot;
            // The copy modified later is kept; on equal timestamps the opened snapshot wins.
            if (snapshot.getMetadata().getLastModifiedTimestamp() <
                conflictSnapshot.getMetadata().getLastModifiedTimestamp()) 
            {
                resolvedSnapshot = conflictSnapshot;
            }

            //지정한 스냅샷을 현재 스냅샷으로 등록
            OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
            	                                                     m_googleApiClient, 
            	                                                     result.getConflictId(),
            	                                                     resolvedSnapshot
            	                                                 ).await();

            if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) 
            {
                // The result of resolveConflict is fed back into this method because it can itself
                // report another conflict.
                return processSnapshotOpenResult(resolveResult, retryCount);
            }
            else 
            {
                final String message = "Could not resolve snapshot conflicts";
                LogUtil.e(TAG, message);
                //백그라운드 스레드에서 호출되므로 Toast는 UI스레드에서 보여준다.
                m_mainActivity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(m_mainActivity, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        // Fail, return null.
        return mResolvedSnapshot;
    }


    /**
     * The method has the same shape as writeSnapshot but sends the read bytes to the listener. It
     * opens with create set to true, so a name that does not exist is created by this open.
     * Conflicts are not resolved here: a conflict status counts as a failure and is reported with
     * its code.
     */
    public boolean loadFromSnapshot(String strSaveName, OnGameDataCompleteListener gameDataCompleteListener) 
    {
        boolean bResult = false;
        
        if (isSignedIn())
        {
        	m_gameDataCompleteListener = gameDataCompleteListener;
        	
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() 
            {
                @Override
                protected String doInBackground(Void... params) 
                {
                	String errMsg = null;
                	
                    // Open the saved game using its name.
                    OpenSnapshotResult result = Games.Snapshots.open(m_googleApiClient, strSaveName, true).await();

                    if (result.getStatus().isSuccess()) 
                    { 
                        // 호출이 성공하였다
                    	Snapshot snapshot = result.getSnapshot();     // 적재된 SnapShot을 돌려준다.

                    	try 
                        {
                    		m_saveGameData = snapshot.getSnapshotContents().readFully();        // data를 읽는다.
						} 
                    	catch (IOException e) 
						{
    		                LogUtil.e(TAG, "Error while reading Snapshot.", e);
    		                errMsg = "Error while reading Snapshot:" + e;
						}  
                    	// The snapshot is closed even when reading failed, so the opened snapshot
                    	// is released on both paths.
                    	Games.Snapshots.discardAndClose(m_googleApiClient, snapshot);	// 읽기만 했으므로 바꾼 것 없이 닫는다.
                    }
                    else 
                    {
                        LogUtil.e(TAG, "Error while loading: "      + result.getStatus().getStatusCode());
                        errMsg = "Error while loading: " + result.getStatus().getStatusCode();
                    }
                    
                    return errMsg;
                }
                
                @Override
                protected void onPostExecute(String strErrMsg)
                {
            		m_gameDataCompleteListener.onGameDataComplete(strErrMsg==null ? ResultCode.Proc.SUCCESS : ResultCode.Proc.ERROR, strErrMsg == null ? "Success." : strErrMsg, m_saveGameData);
            		
            		// The field is cleared after delivery, so the next load starts from null.
            		m_saveGameData = null;
                }
            };

            //실제 Task수행한다. Param1 : data, Param2 : 호환정보, Param3 : 진행후의 결과로 onPostExecute함수에    
            task.execute();
        
            bResult = true;
        } 
        
        return bResult;
    }
    
//==============================================================================================    
	@Override
	public void onConnected(Bundle connectionHint) 
	{
		// When a connection succeeds while m_nType is NONE, no token is fetched and nothing is
		// reported.
		if (m_nType != LoginType.NONE)
			getAccessTokenRequest();		//성공적으로 련결되였을때(구글가입인증단계 끝남) 승인을 진행(얻기)한다.
	}

	@Override
	public void onConnectionSuspended(int nCause) 
	{
		// The client reconnects as soon as it is suspended, and the outcome again arrives in
		// onConnected or onConnectionFailed.
		if (m_googleApiClient != null)
			m_googleApiClient.connect();	//깨여지면 련결
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
		// m_bIntentInProgress stops a second resolution screen from opening while one is already
		// showing; onActivityResult clears it for RC_SIGN_IN.
		if (m_bIntentInProgress == false && m_nType != LoginType.NONE)
		{
			if (result.hasResolution()) 
			{
				try 
				{
					result.startResolutionForResult(m_mainActivity, RC_SIGN_IN);	//외부 launch해야 하면 실행...
					m_bIntentInProgress = true;
				}
				catch (SendIntentException e) 
				{
					// When the resolution cannot be launched, the client tries connect() again,
					// which can lead back into this callback.
					m_bIntentInProgress = false;
					LogUtil.d(TAG, "Error sending the resolution Intent, connect() again.");
					m_googleApiClient.connect();
				}
			}
			else 
			{
				// With no resolution available, the code shows the Play services error dialog,
				// reports ERROR and then logs out, which leaves m_nType as NONE.
				GoogleApiAvailability.getInstance().showErrorDialogFragment(m_mainActivity, result.getErrorCode(), RC_ERROR_DIALOG);
				LogUtil.d(TAG, "Google+ login error -  onConnectionFailed: " + result.getErrorCode());
				reportResult(ResultCode.Proc.ERROR, "Google+ login error -  onConnectionFailed: " + result.getErrorCode());
				logout();
			}
		}
	}

//==============================================================================================    
	public GoogleApiClient getApiClient()
	{
		return m_googleApiClient;
	}

//==============================================================================================    
	@Override
	public void login() 
	{
		m_nType = LoginType.GOOGLE_PLUS_LOGIN;
		processLogin();
	}

	@Override
	public void logout() 
	{
		// processLogout uses m_nType to decide whether to notify the login manager, so the type is
		// set to a login type first. It is reset to NONE afterwards, which also makes the
		// connection callbacks do nothing.
		m_nType = LoginType.GOOGLE_PLUS_LOGIN;
	    processLogout();
		m_nType = LoginType.NONE;		//매게변수 type none->Real->none
	}

//==============================================================================================    
	@Override
	public boolean connectSocial(int nWidth, int nHeight) 
	{
		boolean bResult = false;
		
		//이전 account type이 none인데 어떻게 social련결을 시도할수 있는가?
		if (m_loginProcessManager.getLoginAccountType() != LoginType.ACCOUNT_NONE)
		{
			// The social connect is refused while the login manager has no account type. Otherwise
			// the requested picture size is stored and the same connect path as login runs.
			m_nType = LoginType.GOOGLE_PLUS_SOCIAL;
			m_nUserPictureWidth = nWidth;
			m_nUserPictureHeight = nHeight;
			processLogin();
			
			bResult = true;
		}
		
		return bResult;
	}

	@Override
	public boolean changeGuestAccount() 
	{
		boolean bResult = false;
		
		//이전 account type이 guest일때만 guest를 변경할수 있다.
		if (m_loginProcessManager.getLoginAccountType() == LoginType.ACCOUNT_GUEST)
		{
			m_nType = LoginType.GOOGLE_PLUS_CHANGE;		//매개변수 type을 계정변경으로 설정하였기에 내부에서 거기에 대한 처리를 수행한다.
			processLogin();
			
			bResult = true;
		}
		
		return bResult;
	}
	
	@Override
	public void disconnectSDK() 
	{
		// This uses the same bracket as logout but with GOOGLE_PLUS_SOCIAL, so
		// LoginType.isUseLogin for that type decides whether the login manager is told.
		m_nType = LoginType.GOOGLE_PLUS_SOCIAL;
	    processLogout();
		m_nType = LoginType.NONE;				//type none->social->none
	}

	@Override
	public boolean isSignedIn() 
	{
      // Signed in means the client exists and is connected. Every public games method in this
      // class checks this first and returns false otherwise.
      return (m_googleApiClient != null && m_googleApiClient.isConnected());
	}

//==============================================================================================    
   public boolean unlockAchievements(String strItemId)
   {
      boolean bResult = false;
         
      if (isSignedIn()) 
      {
    	  // A true return only means the request was sent; no result of the call is checked.
    	  Games.Achievements.unlock(m_googleApiClient, strItemId);

          bResult = true;
      }
      
      return bResult;
   }
   
   public boolean incrementAchievements(String strItemId, int nStep)
   {
      boolean bResult = false;
      
      if (isSignedIn()) 
      {
    	  Games.Achievements.increment(m_googleApiClient, strItemId, nStep);

          bResult = true;
      }
      
      return bResult;
   }
   
	public boolean submitScoreLeaderboards(String strItemId, int nScore)
	{
        boolean bResult = false;

        if (isSignedIn()) 
        {
     	   // As with the achievement calls, the score is sent without waiting for or checking a
     	   // result.
     	   Games.Leaderboards.submitScore(m_googleApiClient, strItemId, nScore);
           
           bResult = true;
        }
        
        return bResult;
	}

//==============================================================================================    
    protected void processLogin() 
    {
    	//Google Api client요소(구글 서비스를 접속하고 인증을 위한 기초로 되는)가 초기화되지 않았을때 정상적인 값으로 초기화후 인증을 시작한다.(후에도 할수 있다.)
        if (m_googleApiClient == null) 
        {
        	// The client is built once with the Plus and Games APIs and their scopes, with this
        	// object registered for both callbacks. Later calls reuse it until
        	// disconnectGoogleApiClient clears it.
        	m_googleApiClient = new GoogleApiClient.Builder(m_mainActivity)
         .addConnectionCallbacks(this)
         .addOnConnectionFailedListener(this)
         .addApi(com.google.android.gms.plus.Plus.API)
         .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN)
         .addApi(com.google.android.gms.games.Games.API)
         .addScope(com.google.android.gms.games.Games.SCOPE_GAMES)
         .build();
        }

        // An already connected client will not call onConnected again, so the token is requested
        // directly.
        if (m_googleApiClient.isConnected() == true)		//이미 련결된 상태라면 그냥 승인정보만 얻는다.
        	getAccessTokenRequest();
        else 		// google client에 대한 접근시도	(실패시 onConnectionFailed로, 성공시 onConnected로 이동)
            m_googleApiClient.connect();

    }

//==============================================================================================    
    protected void processLogout()
    {
		// 스냅샵과의 접속을 끊는다.
    	if (isSignedIn())		//현재 련결된 상태라면
    	{
	        // The code signs out and drops the client only when it is connected; a client that
	        // exists but is not connected is kept.
	        Games.signOut(m_googleApiClient);
	        disconnectGoogleApiClient();
    	}
    	
        if (LoginType.isUseLogin(m_nType))
        	m_loginProcessManager.logout();		//logout하였음을 알린다.
    }
    
//==============================================================================================    
    private void disconnectGoogleApiClient()
    {
        if (m_googleApiClient != null) 
        {
            // Clearing the default account makes the next sign-in choose an account again. The
            // client is then disconnected and discarded, so processLogin must build a new one.
            m_googleApiClient.clearDefaultAccountAndReconnect();
            m_googleApiClient.disconnect();
            m_googleApiClient = null;
        }
    }
    
// private ==============================================================================================    
    private void getAccessTokenRequest()
	{
		// A new thread is used because GoogleAuthUtil.getToken blocks and must not run on the main
		// thread.
		new Thread(new Runnable() 
		{
			public void run() 
			{
				String strToken="";

				try 
				{
					strToken = GoogleAuthUtil.getToken(m_mainActivity, Plus.AccountApi.getAccountName(m_googleApiClient), "oauth2:" + Scopes.PLUS_LOGIN);			//토큰값 얻기		

					Person person = Plus.PeopleApi.getCurrentPerson(m_googleApiClient);
					// The profile fields are filled before requestVerifyToken runs, so they are
					// ready when the token is checked.
					m_strUserId = person.getId();
					m_strUserName = person.getDisplayName();
					m_strUserPictureUrl = person.getImage().getUrl();
		            
				}
				catch (Exception e) 
				{
					LogUtil.d(TAG, "Google+ login error: " + e.toString());
					reportResult(ResultCode.Proc.ERROR, "Google+ login error: " + e.toString());
					
					// Login types go through logout, and the others through disconnectSDK; both
					// paths end with m_nType set to NONE.
					if (LoginType.isUseLogin(m_nType))
						logout();
					else
						disconnectSDK();
						
					return;
				}

				// This is reached only when both the token and the profile were obtained without
				// an exception.
				requestVerifyToken(strToken);
			}
		}).start();
	}
        
}
