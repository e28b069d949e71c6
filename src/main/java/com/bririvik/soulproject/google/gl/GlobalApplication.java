/*
 * Reads a debug flag from an XML resource at application startup and uses it to pick the Adjust
 * sandbox or production environment. It then starts Adjust with callbacks that log tracked events.
 * The settings parse must finish before the config is built, because the environment is fixed when
 * AdjustConfig is constructed. A lifecycle callback class then forwards each activity resume and
 * pause to Adjust.
 */
package com.bririvik.soulproject.google.gl;

import android.app.Activity;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;

import org.xmlpull.v1.XmlPullParser;

public class GlobalApplication extends Application 
{    
	@Override
	public void onCreate() {
		super.onCreate();

		boolean isDebug = false;
		XmlResourceParser parser = null;
		try {
			// If the resource is absent getIdentifier returns 0, getXml then throws, and the catch
			// leaves isDebug false, giving the production environment.
			int id = getResources().getIdentifier("picto_sdk_settings", "xml", this.getPackageName());
			
			parser = getResources().getXml(id);
			parser.next();
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only tags carrying a non-empty name attribute lead to a value read; other parser
				// events just advance the loop.
				String strName 	= parser.getAttributeValue(null, "name");
				if(strName == null || strName.length() == 0)
				{
					eventType = parser.next();
					continue;
				}
				
				// nextText reads the element's text body and moves the parser to its end tag.
				String strValue	= parser.nextText().trim();
				if("is_debug_mode".equals(strName)){
					if(strValue != null && strValue.length() > 0){
						// parseBoolean yields true only for the text true in any letter case, so a
						// value such as yes or 1 leaves debug off.
						isDebug = Boolean.parseBoolean(strValue);
					}
					
					// Scanning stops at the first is_debug_mode entry, even if its value was
					// empty.
					break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (parser != null) parser.close();
		}		
		
		String strEnvironment = null;
		if(isDebug){
			strEnvironment = AdjustConfig.ENVIRONMENT_SANDBOX;
			Log.d("GlobalApplication", "AdjustConfig.ENVIRONMENT_SANDBOX");
		}else{
			strEnvironment = AdjustConfig.ENVIRONMENT_PRODUCTION;
			Log.d("GlobalApplication", "AdjustConfig.ENVIRONMENT_PRODUCTION");
		}
		
        String appToken = "YOUR_ADJUST_APP_TOKEN";        
        
        AdjustConfig config = new AdjustConfig(this, appToken, strEnvironment);
        // Verbose logging is set whichever environment was chosen.
        config.setLogLevel(LogLevel.VERBOSE);
        
        // set callback for successful events
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
            	Log.d("GlobalApplication", "Event success callback called!");
            	Log.d("GlobalApplication", "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        // set callback for failed events
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
			@Override
			public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
				Log.d("GlobalApplication", "Event failure callback called!");
	            Log.d("GlobalApplication", "Event failure data: " + eventFailureResponseData.toString());      
			}
        });
        
        Log.d("GlobalApplication", "Package Name : " + this.getPackageName());
        Log.d("GlobalApplication", "getExternalFilesDir : " + this.getExternalFilesDir(null));
        
        config.setProcessName(this.getPackageName());
        
        // Lets Adjust keep sending tracking data while the app is in the background.
        config.setSendInBackground(true);
        // call onCreate()
        Adjust.onCreate(config);
        
        // in Application class	
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
	}
	
    /**
     * Only resume and pause are forwarded to Adjust; the remaining lifecycle events do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d("GlobalApplication", "onActivityResumed called!");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {        	
            Log.d("GlobalApplication", "onActivityPaused called!");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {        	
        }

        @Override
        public void onActivityCreated(Activity activity,
                                      Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}
    }
}
