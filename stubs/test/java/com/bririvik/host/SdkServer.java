/*
 * Stand-in for the Picto SDK server (a game's server, not to be had here): an HTTP server on
 * 127.0.0.1 at the port of the settings' sdk_server. It reads each "encoded" parameter with
 * CryptoManager.decryptMD5 and the posted deviceID, keeps its accounts in memory and answers in
 * the SDK's JSON ({"code", "msg", "data"}, the error codes of ResultCode.Req.Server). Its coupons,
 * banners and tool list are the data files beside it (sdkserver_*.json, sdkserver_tools.txt).
 * It also answers the push server's page (PictoGCM's GCM_SEND_PAGE, https) and keeps the messages
 * it got: the JVM's https proxy setting (https.proxyHost/Port, 127.0.0.1) brings each CONNECT to
 * its tunnel, which hands the TLS on to an HTTPS server here. That server's certificate, for the
 * push host, is the JVM's trust store, which the build makes with the JDK's keytool.
 */
package com.bririvik.host;

import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.def.ResultCode.Req.Server;
import com.bririvik.sdk2.defender.CryptoManager;
import com.facebook.AccessToken;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServer {
	/** An account of the server. */
	public static class Account {
		public final int idx;
		public final String secret = UUID.randomUUID().toString().replace("-", "");
		public final String loginToken = UUID.randomUUID().toString().replace("-", "");
		public String type;
		public String name;
		public String restoreCode;
		public String gpID = "";
		public String fbID = "";
		public String deviceID = "";

		Account(int idx, String type) {
			this.idx = idx;
			this.type = type;
			this.name = type.charAt(0) + type.substring(1).toLowerCase() + idx;
		}
	}

	private static HttpServer sServer;
	private static HttpsServer sPushServer;
	private static ServerSocket sPushTunnel;

	public static final List<Account> accounts = new ArrayList<Account>();
	public static final Set<String> usedCoupons = new HashSet<String>();
	/** The paths of all requests the server got, in order. */
	public static final List<String> requests = new ArrayList<String>();
	/** The cross events (ins and referrer) and the push messages (form params) the server got. */
	public static final List<Map<String, String>> crossEvents = new ArrayList<Map<String, String>>();
	public static final List<Map<String, String>> pushMessages = new ArrayList<Map<String, String>>();

	/** Starts the server at the port of the settings' sdk_server (PictoSDKDefine.BASE_URL), afresh. */
	public static synchronized void start() throws IOException {
		stop();
		accounts.clear();
		usedCoupons.clear();
		requests.clear();
		crossEvents.clear();
		pushMessages.clear();
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(PictoSDKDefine.BASE_URL).getPort()), 0);
		sServer.createContext("/", SdkServer::handle);
		sServer.start();
		startPushServer();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
		if (sPushServer != null) {
			sPushServer.stop(0);
			sPushServer = null;
			try {
				sPushTunnel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The push server's HTTPS side and, at the https proxy's port, the tunnel to it. */
	private static void startPushServer() throws IOException {
		sPushServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sPushServer.setHttpsConfigurator(new HttpsConfigurator(pushSsl()));
		sPushServer.createContext("/", SdkServer::handle);
		sPushServer.start();
		final int nPushPort = sPushServer.getAddress().getPort();
		final ServerSocket tunnel = new ServerSocket(Integer.getInteger("https.proxyPort", 18443), 50, InetAddress.getLoopbackAddress());
		sPushTunnel = tunnel;
		daemon(() -> {
			while (!tunnel.isClosed()) {
				try {
					Socket client = tunnel.accept();
					daemon(() -> tunnel(client, nPushPort));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	/** Answers a CONNECT (its head is skipped) and then carries the bytes both ways. */
	private static void tunnel(Socket client, int nPort) {
		try (Socket server = new Socket(InetAddress.getLoopbackAddress(), nPort); Socket c = client) {
			InputStream in = c.getInputStream();
			String strHead = "";
			while (!strHead.endsWith("\r\n\r\n")) {
				int ch = in.read();
				if (ch == -1) {
					return;
				}
				strHead += (char) ch;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> {
				try {
					in.transferTo(server.getOutputStream());
				} catch (IOException e) {
					// the other side closed
				}
			});
			server.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		}
	}

	/** The push host's certificate and key: the JVM's trust store (javax.net.ssl.trustStore), which the build makes. */
	private static SSLContext pushSsl() throws IOException {
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			return ssl;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
			form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			String strPath = exchange.getRequestURI().getPath();
			synchronized (SdkServer.class) {
				requests.add(strPath);
				switch (strPath) {
				case "/sdk/user/login.php":
					reply(exchange, login(decode(form), form));
					break;
				case "/sdk/page/login.php":
					loginPage(exchange, decode(form), form.get("deviceID"));
					break;
				case "/sdk/coupon/verifycode.php":
					reply(exchange, verifyCoupon(decode(form)));
					break;
				case "/sdk/banner/popup.php":
					reply(exchange, banners(form.get("bannerType")));
					break;
				case "/sdk/service/tools.php":
					reply(exchange, new JSONObject().put("md5", md5(resource("sdkserver_tools.txt")))
							.put("file", PictoSDKDefine.BASE_URL + "/sdk/service/tools.txt").toString());
					break;
				case "/sdk/service/tools.txt":
					reply(exchange, resource("sdkserver_tools.txt"));
					break;
				case "/sdk/customer/app.php":
					Map<String, String> params = decode(form);
					reply(exchange, page("Customer Service", params == null ? "Invalid request." : "Service " + params.get("serviceCode") + ", version " + params.get("version")));
					break;
				case "/sdk/cross/list.php":
					crossEvents.add(form);
					reply(exchange, answer(1, "Success.", null));
					break;
				case "/gcm/gcm_message.php":
					pushMessages.add(form);
					reply(exchange, answer(1, "Success.", null));
					break;
				default:
					reply(exchange, page("Picto", strPath));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** Log-ins: guest, OAuth, saved data (loginToken), guest restore (restoreCode), guest change (loginToken and accessToken). */
	private static String login(Map<String, String> p, Map<String, String> form) throws Exception {
		if (p == null || p.get("serviceCode") == null) {
			return answer(Server.ERR_PARAM, "Invalid parameters.", null);
		}
		String strType = p.get("type");
		if (form.get("restoreCode") != null) {
			Account account = find("restoreCode", form.get("restoreCode"));
			return account == null ? answer(Server.ERR_ACCOUNT_INFO_NOT_EXIST, "Unknown restore code.", null) : loginAnswer(account);
		}
		if (p.get("loginToken") != null) {
			Account account = find("loginToken", p.get("loginToken"));
			if (account == null) {
				return answer(Server.ERR_LOGIN_INFO, "Invalid login token.", null);
			}
			if (form.get("accessToken") == null) {
				return loginAnswer(account);
			}
			if (!"GUEST".equals(account.type)) {
				return answer(Server.ERR_NOT_GUEST_ACCOUNT, "Not a guest account.", null);
			}
			String strSocialId = socialId(strType, form.get("accessToken"));
			if (strSocialId == null) {
				return answer(Server.ERR_PARAM_ACCESS_TOKEN, "Invalid access token.", null);
			}
			if (find(socialKey(strType), strSocialId) != null) {
				return answer(Server.ERR_ALREADY_USED_SOCIAL_ID, "The social id is used by another account.", null);
			}
			setSocialId(account, strType, strSocialId);
			return loginAnswer(account);
		}
		if ("GUEST".equals(strType)) {
			Account account = newAccount("GUEST");
			account.restoreCode = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			return loginAnswer(account);
		}
		String strSocialId = socialId(strType, p.get("accessToken"));
		if (strSocialId == null) {
			return answer("GOOGLEPLUS".equals(strType) ? Server.ERR_GOOGLE_PLUS_VALIDATION : Server.ERR_FACEBOOK_VALIDATION, "Invalid access token.", null);
		}
		Account account = find(socialKey(strType), strSocialId);
		if (account == null) {
			account = newAccount(strType);
			setSocialId(account, strType, strSocialId);
		}
		return loginAnswer(account);
	}

	/** The Picto log-in page: signs the device's Picto account in (or makes the guest it), then redirects with the result. */
	private static void loginPage(HttpExchange exchange, Map<String, String> p, String strDeviceID) throws Exception {
		String strResult;
		if (p == null) {
			strResult = answer(Server.ERR_PARAM, "Invalid parameters.", null);
		} else if ("CHANGE".equals(p.get("viewType"))) {
			Account account = find("loginToken", p.get("loginToken"));
			if (account == null || !"GUEST".equals(account.type)) {
				strResult = answer(Server.ERR_NOT_GUEST_ACCOUNT, "Not a guest account.", null);
			} else {
				account.type = "PICTO";
				account.deviceID = strDeviceID;
				strResult = loginAnswer(account);
			}
		} else {
			Account account = null;
			for (Account each : accounts) {
				if ("PICTO".equals(each.type) && each.deviceID.equals(strDeviceID)) {
					account = each;
				}
			}
			if (account == null) {
				account = newAccount("PICTO");
				account.deviceID = strDeviceID;
			}
			strResult = loginAnswer(account);
		}
		exchange.getResponseHeaders().set("Location", "http://localhost/?encoded=" + CryptoManager.encryptMD5(strResult, strDeviceID));
		exchange.sendResponseHeaders(302, -1);
	}

	private static String verifyCoupon(Map<String, String> p) throws Exception {
		Account account = p == null ? null : find("loginToken", p.get("loginToken"));
		if (account == null) {
			return answer(Server.ERR_LOGIN_INFO, "Invalid login token.", null);
		}
		String strCode = p.get("couponCode");
		JSONObject coupons = new JSONObject(resource("sdkserver_coupons.json"));
		if (!coupons.has(strCode)) {
			return answer(Server.ERR_NOT_EXIST_COUPON, "The coupon does not exist.", null);
		}
		if (!usedCoupons.add(account.idx + "/" + strCode)) {
			return answer(Server.ERR_USER_USED_COUPON, "The coupon is already used.", null);
		}
		return answer(1, "Success.", new JSONObject().put("itemInfo", coupons.getJSONArray(strCode)));
	}

	private static String banners(String strBannerType) throws Exception {
		JSONObject banners = new JSONObject(resource("sdkserver_banners.json"));
		if (strBannerType == null || !banners.has(strBannerType) || banners.getJSONArray(strBannerType).length() == 0) {
			return answer(Server.ERR_NOT_EXIST_POPUP, "No popup.", null);
		}
		return answer(1, "Success.", banners.getJSONArray(strBannerType));
	}

	private static Account newAccount(String strType) {
		Account account = new Account(accounts.size() + 1, strType);
		accounts.add(account);
		return account;
	}

	private static Account find(String strField, String strValue) {
		for (Account account : accounts) {
			String strAccountValue = "loginToken".equals(strField) ? account.loginToken : "restoreCode".equals(strField) ? account.restoreCode
					: "gpID".equals(strField) ? account.gpID : account.fbID;
			if (strValue != null && strValue.equals(strAccountValue)) {
				return account;
			}
		}
		return null;
	}

	/** Asks the sign-in service that issued the access token whose it is, as the real server asks Google or Facebook. */
	private static String socialId(String strType, String strAccessToken) {
		if (strAccessToken == null) {
			return null;
		}
		return "GOOGLEPLUS".equals(strType) ? GoogleAuthUtil.tokenInfo(strAccessToken)
				: "FACEBOOK".equals(strType) ? AccessToken.debugToken(strAccessToken) : null;
	}

	private static String socialKey(String strType) {
		return "GOOGLEPLUS".equals(strType) ? "gpID" : "fbID";
	}

	private static void setSocialId(Account account, String strType, String strSocialId) {
		if ("GOOGLEPLUS".equals(strType)) {
			account.gpID = strSocialId;
		} else {
			account.fbID = strSocialId;
		}
		account.type = strType;
	}

	private static String loginAnswer(Account account) throws Exception {
		JSONObject userInfo = new JSONObject().put("idx", account.idx).put("secret", account.secret).put("name", account.name)
				.put("gpID", account.gpID).put("fbID", account.fbID).put("restoreCode", account.restoreCode == null ? "" : account.restoreCode);
		return answer(1, "Success.", new JSONObject().put("loginToken", account.loginToken).put("userInfo", userInfo));
	}

	private static String answer(int nCode, String strMsg, Object data) throws Exception {
		JSONObject json = new JSONObject().put("code", nCode).put("msg", strMsg);
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}

	private static String page(String strTitle, String strBody) {
		return "<html><head><title>" + strTitle + "</title></head><body>" + strBody + "</body></html>";
	}

	/** The parameters inside "encoded", read with the posted deviceID; null if they can't be read. */
	private static Map<String, String> decode(Map<String, String> form) throws Exception {
		String strEncoded = form.get("encoded");
		String strDeviceID = form.get("deviceID");
		String strPlain = strEncoded == null || strDeviceID == null ? null : CryptoManager.decryptMD5(strEncoded, strDeviceID);
		if (strPlain == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String strPair : strPlain.split("&")) {
			int nEq = strPair.indexOf('=');
			if (nEq > 0) {
				params.put(strPair.substring(0, nEq), strPair.substring(nEq + 1));
			}
		}
		return params;
	}

	private static Map<String, String> parse(String strQuery) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		if (strQuery != null && strQuery.length() > 0) {
			for (String strPair : strQuery.split("&")) {
				int nEq = strPair.indexOf('=');
				if (nEq > 0) {
					params.put(strPair.substring(0, nEq), URLDecoder.decode(strPair.substring(nEq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, String strBody) throws IOException {
		byte[] body = strBody.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static String resource(String strName) throws IOException {
		return new String(readAll(SdkServer.class.getResourceAsStream(strName)), StandardCharsets.UTF_8).trim();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String md5(String strText) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(strText.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
