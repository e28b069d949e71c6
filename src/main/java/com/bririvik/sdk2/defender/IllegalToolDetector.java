/*
 * Keeps a set of process names treated as illegal tools and reports whether any of them is running
 * on the device. The constructor seeds the set from a built-in space-separated string, then
 * replaces it with a list stored in the app's files directory if that list's recomputed MD5
 * matches the digest stored with it. updateList fetches a JSON descriptor on a background thread
 * and downloads, verifies, saves and adopts a new list only when the server's digest differs from
 * the current one. getRunningTool scans running processes and services against whichever set is
 * current; setList, getRunningTool and isNeedToUpdateList are synchronized on the instance so the
 * set and its digest are swapped and read under one lock.
 */
package com.bririvik.sdk2.defender;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.HandlerMsgWhat;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class IllegalToolDetector implements DontProguard {

    /**
     * Check levels passed to the constructor; in this class only CHK_LEVEL_WITH_BLUESTACKS changes
     * behaviour, by adding PKG_NAME_BLUE_STACK_HOME to every list set, so the other two levels act
     * the same here.
     */
    public static final int CHK_LEVEL_NONE = 0x00;
    public static final int CHK_LEVEL_WITHOUT_BLUESTACKS = 0x01;
    public static final int CHK_LEVEL_WITH_BLUESTACKS = 0x02;

    /**
     * Endpoint expected to return a JSON object with the keys JSON_KEY_MD5 and JSON_KEY_FILE_URL.
     */
    private static final String UPDATE_CHECK_URL = PictoSDKDefine.BASE_URL + "/sdk/service/tools.php";
    private static final String PKG_NAME_BLUE_STACK_HOME = "com.bluestacks.home";
    private static final String JSON_KEY_MD5 = "md5";
    private static final String JSON_KEY_FILE_URL = "file";
    /**
     * Separates list entries and also separates the list from its digest in the saved file, so no
     * entry may contain a space.
     */
    private static final String SEP_LIST = " ";
    private static final String LIST_FILE_NAME = "PictoSDK_Dat";

    /**
     * Replaced as a whole by setList rather than merged, so each accepted list fully supersedes
     * the previous one.
     */
    private HashSet<String> m_setIllegalTools;
    /**
     * Digest of the list in use; the built-in list is tagged "0000", which never equals a
     * 32-character hex digest, so the first successful server check always downloads.
     */
    private String m_strMD5;

    private Context m_context;

    private int m_checkLevel;

    /**
     * setList must run before loadList so that a missing, empty or mismatched stored file leaves
     * the built-in list in place.
     */
    public IllegalToolDetector(Context context, int level){
        m_context = context;
        m_checkLevel = level;

        LogUtil.d("IllegalToolDetector", "set initial value!!!");
        setList(getDefaultIllegalToolList(), "0000");
        loadList();
    }

    /**
     * True once any non-empty set has been installed; the constructor's built-in list already
     * satisfies this.
     */
    public boolean isLoaded(){
        return (m_setIllegalTools != null && m_setIllegalTools.size() > 0);
    }

    /**
     * Posts ON_ILLEGALTOOL_LIST_UPDATED to the main handler both when the JSON cannot be parsed
     * and after the normal path, so a listener gets a message whether or not the list changed.
     */
    public void updateList(){

        // async 방식으로 리스트 업데이트를 다운받아 처리한다.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strJson, strMD5, strToolList;

                // strJson first holds the response body, then is reused to hold the file URL read
                // from it.
                strJson = Utils.openHttpUrl(UPDATE_CHECK_URL, "UTF-8");
                try {
                    JSONObject jsonObj = new JSONObject(strJson);
                    strMD5 = jsonObj.getString(JSON_KEY_MD5);
                    strJson = jsonObj.getString(JSON_KEY_FILE_URL);
                } catch (Exception e) {
                    LogUtil.e("IllegalToolDetector", "JSON parsing exception", e);

                    // notify the main handler that the tool check has finished
                    Handler handler = PictoSDK.getInstance().getMainHandler();
                    if(handler != null){
                        handler.sendEmptyMessage(HandlerMsgWhat.ON_ILLEGALTOOL_LIST_UPDATED);
                    }
                    return;
                }

                // Downloads only when the server digest differs from the one in use, so an
                // unchanged list costs a single small request.
                if(isNeedToUpdateList(strMD5)){
                    strToolList = Utils.openHttpUrl(strJson, "UTF-8");
                    // saveList re-checks the digest, so a corrupted or truncated download is
                    // neither saved nor adopted.
                    saveList(strToolList, strMD5);
                }

                Handler handler = PictoSDK.getInstance().getMainHandler();
                if(handler != null){
                    handler.sendEmptyMessage(HandlerMsgWhat.ON_ILLEGALTOOL_LIST_UPDATED);
                }
            }
        }).start();
    }

    /**
     * Splits on single spaces, e.g. "a.b c.d" gives {"a.b", "c.d"}; duplicate entries collapse in
     * the set, and the digest is recorded only when a new set is built.
     */
    public synchronized void setList(String list, String md5){
        if(list != null){
            String[] tmp = list.split(SEP_LIST);
            if(tmp != null && tmp.length > 0){
                m_setIllegalTools = new HashSet<String>();
                Collections.addAll(m_setIllegalTools, tmp);
                m_strMD5 = md5;
            }
        }

        // Runs on every call, so the extra package is added back after each replacement of the
        // set.
        if(m_checkLevel == CHK_LEVEL_WITH_BLUESTACKS)
            m_setIllegalTools.add(PKG_NAME_BLUE_STACK_HOME);
    }

    /**
     * Returns the first listed name found among running app process names, then among the process
     * names of up to 200 running services, or null when none match. A null context or set is
     * reported as FileNotFoundException, and the lock keeps setList from swapping the set
     * mid-scan.
     */
    public synchronized String getRunningTool() throws FileNotFoundException {
        if(m_context == null || m_setIllegalTools == null){
            throw new FileNotFoundException();
        }

        ActivityManager am = (ActivityManager)m_context.getSystemService( Context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> serviceInfoList = am.getRunningServices(200);

        for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
            if(m_setIllegalTools.contains(procInfo.processName))
                return procInfo.processName;
        }

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfoList) {
            if(m_setIllegalTools.contains(serviceInfo.process))
                return serviceInfo.process;
        }

        return null;
    }

    /**
     * The stored text has the form "<list> <md5>"; splitting at the last space works because the
     * digest itself contains no spaces, e.g. "a.b c.d 9f..." gives list "a.b c.d" and digest
     * "9f...".
     */
    private void loadList(){

        String load_data = FileProtector.load(m_context, m_context.getFilesDir().getAbsolutePath() + File.separator + LIST_FILE_NAME);
        if(load_data != null && load_data.length() > 0){
            int index = load_data.lastIndexOf(SEP_LIST);
            String strList = load_data.substring(0, index);
            String MD5 = load_data.substring(index + 1);
            // Uses the default-charset bytes, the same conversion saveList uses, so a file written
            // by saveList recomputes to the digest stored with it.
            String compare_md5 = getMD5(strList.getBytes());

            // The stored list is adopted only when the recomputed digest matches; otherwise the
            // current list stays.
            if(compare_md5.equals(MD5) == true)
                setList(strList, MD5);
        }
    }

    /**
     * Writes the same "<list> <md5>" form loadList parses, and installs the list only after the
     * digest check passes; empty input is ignored.
     */
    private void saveList(String strList, String MD5){
        if(strList != null && strList.length() > 0){
            String compare_md5 = getMD5(strList.getBytes());
            if(compare_md5.equals(MD5) == true){
                FileProtector.save(m_context, m_context.getFilesDir().getAbsolutePath() + File.separator + LIST_FILE_NAME, strList + SEP_LIST + MD5);
                setList(strList, MD5);
            }
        }
    }

    /**
     * Any difference counts, so a server rolling back to an older list also triggers a download.
     */
    private synchronized boolean isNeedToUpdateList(String newMd5){
        return !newMd5.equals(m_strMD5);
    }

    /**
     * Renders bytes as lowercase hex, two characters each: 0x0A becomes "0a" through the zero
     * padding, and -1 becomes "ff" because of the & 0xFF mask. A 16-byte MD5 yields 32 characters,
     * so the server's digest must use lowercase hex for the equals checks to succeed.
     */
    private String bytesToString(byte[] data){
        StringBuffer strHexBuf = new StringBuffer();
        String strHex = null;

        for(int i=0;i< data.length;i++){
            strHex = Integer.toHexString(data[i] & 0xFF);
            if(strHex.length() == 1)
                strHexBuf.append('0');
            strHexBuf.append(strHex);
        }

        return strHexBuf.toString();
    }

    /**
     * Returns null when the platform has no MD5 provider; otherwise the lowercase hex digest of
     * data.
     */
    private String getMD5(byte[] data){
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        md.update(data);

        return bytesToString(md.digest());
    }

    /**
     * Built-in list used until a verified stored or downloaded list replaces it, tagged with the
     * "0000" digest by the constructor.
     */
    private String getDefaultIllegalToolList(){
		// Every entry except the last ends in one space, so the concatenation yields single
		// separators and no trailing empty entry; a few names appear twice and collapse in the
		// set.
		String str_illegal_list =

// 해킹툴 리스트 시작
"A1.aqua.gg " +
"a20121102.aqua.gg " +
"aa.ss.dd " +
"ab20121208.aqua.qq " +
"abc20121103.aqua.gg " +
"ace20121107.aqua.gg " +
"akdf.kd4.kda " +
"alen.aqua.gg " +
"An.dro.meda " +
"arc12.sjw.arc " +
"asc2rf12ss.code.all " +
"bc20121105.aqua.gg " +
"bc20121129.aqua.qq " +
"biz.bokhorst.xprivacy " +
"bp1108.fuq.gg " +
"bro.wnie.all " +
"brom.wniem.all " +
"Brownie0.aqua.gg " +
"byungsin.ssekki.kkk " +
"c20121103.aqua.gg " +
"cat03apk.aqua.gg " +
"cat04moapk.aqua.gg " +
"cat051apmok.aqua.gg " +
"cbb20121105.aqua.gg " +
"cc.cz.madkite.freedom " +
"cc.madkite.freedom " +
"ckdssa.code.all " +
"cn.luomao.gamekiller " +
"cn.maocai.game " +
"cn.maocai.gameki11er " +
"cn.maocai.gamekiller " +
"cn.mc.aaa " +
"cn.mc.sq " +
"cn.mc1.sq " +
"co.kr.fuckingdetect " +
"com.android.framework.lte " +
"com.android.framework.mms " +
"com.android.framework.play " +
"com.android.framework.skt " +
"com.android.framework.start " +
"com.android.ggjb " +
"com.android.xxx " +
"com.aqua.gameguardian " +
"com.asqwevvghzxz.gameguardian " +
"com.cih.game " +
"com.cih.game_cih " +
"com.cih.gamecih " +
"com.cih.gamecih2 " +
"com.conquest.gameguardian " +
"com.cooperation.gameguardian " +
"com.cygery.repetitouch.pro " +
"com.DaxHax.DaxAttack_AE " +
"com.devadvance.rootcloak " +
"com.duly.game_cih " +
"com.formyhm.hideroot " +
"com.google.android.gg " +
"com.google.android.kkk " +
"com.google.android.xyz " +
"com.net.bank " +
"com.playgoogle.battle " +
"com.playgoogle.com " +
"com.playgoogle.framwork " +
"com.playgoogle.gamevill " +
"com.playgoogle.police " +
"com.playgoogle.redmedusa " +
"com.playgoogle.yahoo " +
"com.psychophysiologist.gameguardian " +
"com.qfsbnxxzff.gameguardian " +
"com.schizophrenia.gameguardian " +
"com.x0.strai.frep " +
"com.x0.strai.frepkey " +
"cris.jeong.samsung " +
"cris2.jeong2.samsung2 " +
"daxatk.rost.bbaa " +
"de.robv.android.xposed.installer " +
"dev.code.all " +
"devv.codee.alll " +
"distro.aqua.gg " +
"dodo.spo.kkkk " +
"doll.coll.aoll " +
"dong.tan.dae " +
"DPCross.code.all " +
"dragoner.june.jj " +
"duly.make.cheat " +
"eun.jung.jjang " +
"feel.aqua.gg " +
"gamebil.fuck.you " +
"gamevil.aqua.gg " +
"gamewhot.aqua.gg " +
"ggma.skdml.djflsdo " +
"GOnG.YOu.yung " +
"gor47.zet.zizp " +
"Goung.You.Yunf " +
"hi.you.sexy " +
"hp20121118.aqua.qq " +
"hp20121206.aqua.qq " +
"idv.aqua.bull " +
"idv.aqua.bulldog " +
"jerry.g2uar.dian " +
"jerry.gu3ar.dian " +
"jerry.guar.dian " +
"jervr6y.guar.dian " +
"jev5rry.guar.dian " +
"jhkkgk1233.aqua.gg " +
"jhuytgg1233.aqua.gg " +
"jhuytgg1233.aqua.gg " +
"jukbbang.mazle.rago " +
"kakao.angbery.gamga " +
"kakao.angbery.psy " +
"kakao.cafe.coffee " +
"kakao.naver.yahoo " +
"kamo.angbery.gamga " +
"kieeeddvv1.kieeeddvvg2.sadasdasd " +
"kimjjhh.ss.dd " +
"kirino.oreimo.guardian " +
"kkarz12.aqua.gg " +
"koalra.aqua.gg " +
"lf.cafe.forum " +
"lg.min.cris " +
"lIlI11lllIIllIII.code.all " +
"love.cris.jeong " +
"love.for.you " +
"love88.love.qq " +
"lyout.fire.kk " +
"lyout.one.aa " +
"m.b.c5 " +
"mak.ddung.version2 " +
"maozhu3.aqua.gg " +
"maozhu4.aqub.gg " +
"maozhu7.aque.gg " +
"mbc.g.j " +
"mbc.sbs.kbs " +
"mcksie.aqua.gg " +
"michin.nom.nun " +
"mommom.pusan.korea " +
"mon.blue.warcat203 " +
"mon.blue.warcat310 " +
"mon.blue.warcat320 " +
"mon.blue.warcat331 " +
"mon.blue.warcat332 " +
"mon.blue.warcat340 " +
"mon.blue.warcat400 " +
"mon.blue.warcat500 " +
"mon.blue.warcat510 " +
"mon.blue.warcat520 " +
"mon.blue.warcat521 " +
"mor.ning.bank " +
"mor.ning.cafe " +
"morning.coffee.cafe " +
"mr.big.stuff " +
"mr.sai.stuff " +
"n11agne.aqua.qq " +
"n1a7ge.aqua.qq " +
"n2a0ge.aqua.qq " +
"n6agne.aqua.qq " +
"na12gne.aqua.qq " +
"na1g9e.aqua.qq " +
"na2g1e.aqua.qq " +
"na7gne.aqua.qq " +
"nag8ne.aqua.qq " +
"nagn14e.aqua.qq " +
"nagn9e.aqua.qq " +
"nagne.aqua.qq " +
"nagne10.aqua.qq " +
"nagne3.aqua.qq " +
"nagne4.aqua.qq " +
"nagne5.aqua.qq " +
"net.com.bank " +
"net.d2dynoaqua.bank " +
"net.d2dynoaqua.battle " +
"net.d2dynoaqua.cc " +
"net.d2dynoaqua.ccxz " +
"net.d2dynoaqua.com " +
"net.d2dynoaqua.dd " +
"net.d2dynoaqua.ddyz " +
"net.d2dynoaqua.ee " +
"net.d2dynoaqua.eey " +
"net.d2dynoaqua.ff " +
"net.d2dynoaqua.ffyz " +
"net.d2dynoaqua.framwork " +
"net.d2dynoaqua.gamevill " +
"net.d2dynoaqua.gg " +
"net.d2dynoaqua.naver " +
"net.d2dynoaqua.police " +
"net.d2dynoaqua.pp " +
"net.d2dynoaqua.ppyz " +
"net.d2dynoaqua.qc5cxz " +
"net.d2dynoaqua.qq " +
"net.d2dynoaqua.qqxz " +
"net.d2dynoaqua.redmedusa " +
"net.d2dynoaqua.ss " +
"net.d2dynoaqua.ssxz " +
"net.d2dynoaqua.ws3sxz " +
"net.da.nga " +
"net.daum.aa " +
"net.daum.qq " +
"net.emple.help " +
"net.enterzz.gg " +
"net.gameguardian.plus " +
"net.korea.aa " +
"net.korea.bb " +
"net.net.net " +
"net.q3dynoaqua.framwork " +
"net.q3dynoaqua.q5aqxz " +
"net.q3dynoaqua.q5ffxz " +
"net.q3dynoaqua.q5pxz " +
"net.q3dynoaqua.redmedusa " +
"net.q3dynoaqua.redmedusa " +
"net.startrexintodarkness.gg " +
"OhRedKisa.aqua.gg " +
"org.aqua.gg " +
"org.dax.attack " +
"org.game.master " +
"org.h1 " +
"org.hax.atk " +
"org.sbtools.gamehack " +
"org.sbtools.gamespeed " +
"park.geon.ju " +
"pl.aqua.gameguardian " +
"present.for.u " +
"qkd.rhkd.wnl " +
"qkd2.rhkd2.wnl2 " +
"qor47.zet.zzip " +
"qorehf01.dnrpa730.Wkd19 " +
"regular.aqua.gg " +
"rhr.aqua.gg " +
"rme.odu.skdml.djflsdo " +
"rmeodu.skdml.djflsdo " +
"rony.rony1004.rony1901 " +
"S0.aqua.gg " +
"S020121031.aqua.gg " +
"sa30121125.aqua.qq " +
"sddwer12338.aqua.gg " +
"sgk.aqua.gg " +
"shinhan.bank.cris " +
"shx.undetectable.hahaha " +
"sinna.code.all " +
"sinnanahiihi.code.all " +
"sinnandagolyo.code.all " +
"sinnayooyo.code.all " +
"sjfmfgi.code.all " +
"sksms.wkdus.dlsdlek " +
"sky.aqua.gg " +
"so.aqua.gg " +
"soul.ss.dd " +
"soulk.ss.dd " +
"ss20121112.aqua.gg " +
"ss20121122.aqua.qq " +
"star1764.aqua.gg " +
"stroydc.code.all " +
"stzortws01.aqua.gg " +
"stzortws02a.aqua.gg " +
"stzortws03ab.aqua.gg " +
"sub.love.in " +
"tae.phg.dreamingv1 " +
"test.aqua.gg " +
"tiger20121110.aqua.gg " +
"tqtweqr.aqua.gg " +
"tree.cross.lott " +
"tw3k1as.aqua.gg " +
"vs20121111.aqua.gg " +
"wbjs4125.aqua.qq " +
"wjrhfl.aqua.gg " +
"wmr05237.free.gg " +
"wmr05237.free2.gg " +
"wmr05237w.ffree2.gg " +
"xy20121113.aqua.gg " +
"xy20121127.aqua.qq " +
"xyz20121106.aqua.gg " +
"yjy.aqua.gg " +
"you.so.good " +
"zaa111.aqua.gg " +
"zab211.aqua.gg " +
"org.creeplays.hack " +
"org.creeplays.hack:billing " +
"com.wood.table " +
"com.skgames.traffikrider " +
"com.skype.ralder " +
"com.xmodgame " +
"pl.Nyki.DaX " +
"com.xxAssistant";
// 해킹툴 리스트 끝

        return str_illegal_list;
    }

}
