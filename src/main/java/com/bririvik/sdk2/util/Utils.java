/*
 * Static helpers for an SDK: a key-value store kept as one JSON object in an app-private file,
 * GET, POST and PUT requests that return the response body as text, URL encoding and decoding, an
 * alert that can close the SDK's main activity, and a dp-to-pixel conversion. getConfig and
 * setConfig go through readDatabaseFile and writeDatabaseFile, and every change rewrites the whole
 * file. The three request methods share one pattern: set timeouts, optionally swap the HTTPS
 * socket factory, send, then read the body only on HTTP 200. Most failures are printed and become
 * a null result rather than an exception.
 */
package com.bririvik.sdk2.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils implements DontProguard {
	private static final String TAG = "sdk2.util.Utils";

	/**
	 * In milliseconds. It is applied separately to connecting and to each read, so a slow request
	 * can take longer than this in total.
	 */
	private static final int HTTP_TIMEOUT = 10000;
	private static final int READ_BUF_SIZE = 4096;
	
	private static final String CONFIG_FILE = "picto_config.txt";

	/**
	 * Keys for getConfig and setConfig; each names one entry in the stored JSON object.
	 */
	public static final String DEVICE_UNIQUE_VAL = "PICTO_DEV_UVAL";
	public static final String NOTICE_INFO = "NOTICE_INFO";
	public static final String OPENING_NOTICE_INFO = "OPENING_NOTICE_INFO";
	public static final String CHARGING_AUTHED = "CHARGING_AUTHED";
	public static final String TERMS_AGREEMENT = "TERMS_AGREEMENT";

	/**
	 * Returns null when the file is missing, since readDatabaseFile yields null, and also when the
	 * key is absent, because getString throws a JSONException that is caught here.
	 */
	public static String getConfig(Context context, String strKey) {
		String strRet = null;
		try {
			String strData = readDatabaseFile(context, CONFIG_FILE);
			if (strData != null) {
				JSONObject jsonObject = new JSONObject(strData.toString());
				strRet = jsonObject.getString(strKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return strRet;
    }

    /**
     * Read-modify-write of the whole object: other keys are kept, this key is replaced, and the
     * result overwrites the file.
     */
    public static void setConfig(Context context, String strKey, String strVal) {
		try {
			JSONObject jsonObject;
			String strData = readDatabaseFile(context, CONFIG_FILE);
			if (strData == null) {
				jsonObject = new JSONObject();
				jsonObject.put(strKey, strVal);
			} else {
				jsonObject = new JSONObject(strData.toString());
				jsonObject.put(strKey, strVal);
			}
			writeDatabaseFile(context, CONFIG_FILE, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void deleteConfigFiles(Context context) {
    	deleteDatabaseFile(context, CONFIG_FILE);
    }    
    
    /**
     * org.json's put with a null value removes the mapping, so this deletes the NOTICE_INFO key
     * rather than storing null.
     */
    public static void resetNoticeConfigFile(Context context) {
    	setConfig(context, NOTICE_INFO, null);
    }    
    
    /**
     * Only file.getName() reaches openFileOutput, so the data lands in the app's private files
     * directory, which is where readDatabaseFile and deleteDatabaseFile also look. MODE_PRIVATE
     * replaces any earlier contents.
     */
    private static void writeDatabaseFile(Context context, String strFileName, String strData) {
		FileOutputStream fos = null;
		OutputStreamWriter out = null;

		try {
			File file = context.getDatabasePath(strFileName);
			if (!file.exists()) {
				file.mkdirs();
			}

			file.createNewFile();
			fos = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
			out = new OutputStreamWriter(fos);
			out.write(strData);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					// Closing the writer also closes the underlying FileOutputStream and flushes
					// the buffered text; if it is skipped, the write may never reach disk.
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * A missing file raises FileNotFoundException, an IOException, so the result is null rather
     * than an empty string. Lines are joined without separators, which is harmless for the
     * single-object JSON written by setConfig.
     */
    private static String readDatabaseFile(Context context, String strFileName) {
    	String strRet = null;

    	FileInputStream fis = null;
		InputStreamReader isr = null;
		StringBuffer strBuffer = new StringBuffer();
		BufferedReader br = null;

		try {
			File file = context.getDatabasePath(strFileName);
			fis = context.openFileInput(file.getName());
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			
			String line = null;
			while ((line = br.readLine()) != null) {
				strBuffer.append(line);
			}
			
			strRet = strBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return strRet;
    } 
    
    private static void deleteDatabaseFile(Context context, String fileName) {
        try {
        	// Deletes by bare name from the private files directory, matching where
        	// writeDatabaseFile stores the file.
        	context.deleteFile(fileName);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
	private static void trustAllHosts(HttpsURLConnection conn) {
		try {
			SSLContext ctx = SSLContext.getInstance("SSL");
			// null trust managers keep the platform's default certificate checks
			ctx.init(new KeyManager[0], null, new SecureRandom());
			// This changes the process-wide default SSLContext, not just this connection.
			SSLContext.setDefault(ctx);
			conn.setSSLSocketFactory(ctx.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Returns the body on HTTP 200, an empty string for any other status, and null if the URL,
	 * connection or read throws.
	 */
	public static String openHttpUrl(String strUrl, String strCharset) {
		String strRet = null;
		try {
			URL netUrl = new URL(strUrl);
			LogUtil.d(TAG, strUrl);
			
			HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
			if (conn != null) {
				StringBuilder resultHtml = new StringBuilder();
				conn.setConnectTimeout(HTTP_TIMEOUT);
				conn.setReadTimeout(HTTP_TIMEOUT);
				conn.setRequestMethod("GET");
				
				conn.setUseCaches(true);
				
				if (netUrl.getProtocol().toLowerCase().equals("https")) {
					// Must run before getResponseCode, because that call is what actually opens
					// the connection.
					trustAllHosts((HttpsURLConnection) conn);
				}
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					char[] buf = new char[READ_BUF_SIZE];
	
					// The body is decoded with the caller's charset. An unknown charset name
					// throws here and the method returns null.
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), strCharset));
					while (true) {
						int n = br.read(buf);
						if (n == -1) {
							break;
						}
						resultHtml.append(buf, 0, n);
					}
					br.close();
				}
				conn.disconnect();
				
				strRet = resultHtml.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}

    public static String openHttpPostUrl(String strUrl, String strParam, String strCharset) {
    	String strRet = null;
    	try {
			URL netUrl = new URL(strUrl);
			LogUtil.d(TAG, strUrl + ", postparam = " + strParam);
			
			HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
			if (conn != null) {
				StringBuilder resultHtml = new StringBuilder();

				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The length is counted in bytes of the chosen charset, which must match the bytes
				// written below. For example, "k=é" in UTF-8 is 4 bytes, not 3 chars. A null
				// strParam throws here and yields null.
				conn.setRequestProperty("Content-Length", "" + Integer.toString(strParam.getBytes(strCharset).length));

				conn.setRequestMethod("POST");

				conn.setDoInput(true);
				conn.setDoOutput(true);

				conn.setConnectTimeout(HTTP_TIMEOUT);
				conn.setReadTimeout(HTTP_TIMEOUT);
				conn.setUseCaches(true);

				if (netUrl.getProtocol().toLowerCase().equals("https")) {
					trustAllHosts((HttpsURLConnection) conn);
				}
				
				// Getting the output stream opens the connection, so all headers and the method
				// must already be set above.
				OutputStream os = conn.getOutputStream();
				os.write(strParam.getBytes(strCharset));
				os.flush();
				os.close();
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					char[] buf = new char[READ_BUF_SIZE];
	
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), strCharset));
					while (true) {
						int n = br.read(buf);
						if (n == -1) {
							break;
						}
						resultHtml.append(buf, 0, n);
					}
					br.close();
				}
				conn.disconnect();
				
				strRet = resultHtml.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	return strRet;
	}
    
    public static String openHttpPutUrl(String strUrl, String strParam, String strCharset) {
    	String strRet = null;
    	try {
			URL netUrl = new URL(strUrl);
			LogUtil.d(TAG, strUrl + ", putparam = " + strParam);
			
			HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
			if (conn != null) {
				StringBuilder resultHtml = new StringBuilder();

				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Same byte-length rule as the POST version. The PUT body is form-encoded in
				// exactly the same way.
				conn.setRequestProperty("Content-Length", "" + Integer.toString(strParam.getBytes(strCharset).length));

				conn.setRequestMethod("PUT");

				conn.setDoInput(true);
				conn.setDoOutput(true);

				conn.setConnectTimeout(HTTP_TIMEOUT);
				conn.setReadTimeout(HTTP_TIMEOUT);
				conn.setUseCaches(true);

				if (netUrl.getProtocol().toLowerCase().equals("https")) {
					trustAllHosts((HttpsURLConnection) conn);
				}
				
				OutputStream os = conn.getOutputStream();
				os.write(strParam.getBytes(strCharset));
				os.flush();
				os.close();
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					char[] buf = new char[READ_BUF_SIZE];
	
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), strCharset));
					while (true) {
						int n = br.read(buf);
						if (n == -1) {
							break;
						}
						resultHtml.append(buf, 0, n);
					}
					br.close();
				}
				conn.disconnect();
				
				strRet = resultHtml.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	return strRet;
	}
    
    public static String urlEncode(String strPlainText, String strCharset) {
		String strRet = null;
		try
		{
			// URLEncoder does form encoding; these replacements turn it into percent-encoding
			// where a space is "%20", "*" is escaped and "~" stays literal. For example, "a b*~"
			// becomes "a+b*%7E" and then "a%20b%2A~".
			strRet = URLEncoder.encode(strPlainText, strCharset)
					.replace("+", "%20")
					.replace("*", "%2A")
					.replace("%7E", "~");
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}
		return strRet;
	}

    public static String urlDecode(String strEncText, String strCharset) {
    	String strRet = null;
		try
		{
			// Form decoding also turns "+" into a space, so it accepts both "+" and "%20" output.
			strRet = URLDecoder.decode(strEncText, strCharset);
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}
		return strRet;
	}
    
    public static void showAlert(Activity activity, String title,
            String msg, final boolean bExit) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(title);
        alert.setMessage(msg);
        // When bExit is set, the main activity held by PictoSDK is finished as well as the dialog.
        // That activity may differ from the one passed in.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {   
          public void onClick(DialogInterface dialog, int whichButton) {  
            dialog.dismiss();
            
            if (bExit) {
            	PictoSDK.getInstance().getMainActivity().finish();
            }
          }  
        }); 
   
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {  
            @Override  
            public boolean onKey(DialogInterface dialog, int keyCode,  
                    KeyEvent event) {  
                // The listener does not check the key action, so it runs for both the down and the
                // up events of the back key. Returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {  
                	dialog.dismiss();
                	
                	if (bExit) {
                    	PictoSDK.getInstance().getMainActivity().finish();
                	}
                }  
                return false;  
            }  
        });        
        
        alert.show();
    }  
	
    public static int dpToPx(Context context, int dp) {
    	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    	// Scales by densityDpi/160 and rounds. For example, 10 dp at 480 dpi gives 10 × 3 = 30 px,
    	// and at 240 dpi gives 15 px.
    	int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    	return px;
    }

}
