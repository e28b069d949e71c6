package com.bririvik.granagem.defender;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class IllegalToolDetector {

    public static final int CHK_LEVEL_NONE = 0;
    public static final int CHK_LEVEL_WITHOUT_BLUESTACKS = 1; // check tools except BlueStacks
    public static final int CHK_LEVEL_WITH_BLUESTACKS = 3; // check tools including BlueStacks

    private static final String SEP_LIST = " ";
    
    private static final String PKG_NAME_BLUE_STACK_HOME = "com.bluestacks.home";

    private HashSet<String> m_setIllegalTools;
    private Context m_context;
    private int m_checkLevel;

    public IllegalToolDetector(Context ctx, int checkLevel) {
        m_context = ctx;
        m_checkLevel = checkLevel;
        
        Log.d("IllegalToolDetector", "set initial value!!!");
        setList(getDefaultIllegalToolList(), "0000");
    }

    public synchronized void setList(String pkgList, String MD5) {
        String[] list;

        if (pkgList != null && (list = pkgList.split(SEP_LIST)) != null && list.length > 0) {
            m_setIllegalTools = new HashSet<String>();
            Collections.addAll(m_setIllegalTools, list);
        }
        
        if(m_checkLevel == CHK_LEVEL_WITH_BLUESTACKS)
        	m_setIllegalTools.add(PKG_NAME_BLUE_STACK_HOME);
    }

    public synchronized String getRunningTool() throws FileNotFoundException {
        ActivityManager aMngr;
        List<ActivityManager.RunningAppProcessInfo> procList;
        List<ActivityManager.RunningServiceInfo> serviceList;

        if (m_context == null || m_setIllegalTools == null) {
            throw new FileNotFoundException();
        }

        aMngr = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
        procList = aMngr.getRunningAppProcesses();
        serviceList = aMngr.getRunningServices(200);

        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (m_setIllegalTools.contains(proc.processName) == true)
                return proc.processName;
        }

        for (ActivityManager.RunningServiceInfo serv : serviceList) {
            if (m_setIllegalTools.contains(serv.process) == true)
                return serv.process;
        }

        return null;
    }
    
    private String getDefaultIllegalToolList() {
    	return "A1.aqua.gg a20121102.aqua.gg aa.ss.dd ab20121208.aqua.qq abc20121103.aqua.gg ace20121107.aqua.gg akdf.kd4.kda alen.aqua.gg An.dro.meda arc12.sjw.arc asc2rf12ss.code.all bc20121105.aqua.gg bc20121129.aqua.qq biz.bokhorst.xprivacy bp1108.fuq.gg bro.wnie.all brom.wniem.all Brownie0.aqua.gg byungsin.ssekki.kkk c20121103.aqua.gg cat03apk.aqua.gg cat04moapk.aqua.gg cat051apmok.aqua.gg cbb20121105.aqua.gg cc.cz.madkite.freedom cc.madkite.freedom ckdssa.code.all cn.luomao.gamekiller cn.maocai.game cn.maocai.gameki11er cn.maocai.gamekiller cn.mc.aaa cn.mc.sq cn.mc1.sq co.kr.fuckingdetect com.android.framework.lte com.android.framework.mms com.android.framework.play com.android.framework.skt com.android.framework.start com.android.ggjb com.android.xxx com.aqua.gameguardian com.asqwevvghzxz.gameguardian com.cih.game com.cih.game_cih com.cih.gamecih com.cih.gamecih2 com.conquest.gameguardian com.cooperation.gameguardian com.cygery.repetitouch.pro com.DaxHax.DaxAttack_AE com.devadvance.rootcloak com.duly.game_cih com.formyhm.hideroot com.google.android.gg com.google.android.kkk com.google.android.xyz com.net.bank com.playgoogle.battle com.playgoogle.com com.playgoogle.framwork com.playgoogle.gamevill com.playgoogle.police com.playgoogle.redmedusa com.playgoogle.yahoo com.psychophysiologist.gameguardian com.qfsbnxxzff.gameguardian com.schizophrenia.gameguardian com.x0.strai.frep com.x0.strai.frepkey cris.jeong.samsung cris2.jeong2.samsung2 daxatk.rost.bbaa de.robv.android.xposed.installer dev.code.all devv.codee.alll distro.aqua.gg dodo.spo.kkkk doll.coll.aoll dong.tan.dae DPCross.code.all dragoner.june.jj duly.make.cheat eun.jung.jjang feel.aqua.gg gamebil.fuck.you gamevil.aqua.gg gamewhot.aqua.gg ggma.skdml.djflsdo GOnG.YOu.yung gor47.zet.zizp Goung.You.Yunf hi.you.sexy hp20121118.aqua.qq hp20121206.aqua.qq idv.aqua.bull idv.aqua.bulldog jerry.g2uar.dian jerry.gu3ar.dian jerry.guar.dian jervr6y.guar.dian jev5rry.guar.dian jhkkgk1233.aqua.gg jhuytgg1233.aqua.gg jhuytgg1233.aqua.gg jukbbang.mazle.rago kakao.angbery.gamga kakao.angbery.psy kakao.cafe.coffee kakao.naver.yahoo kamo.angbery.gamga kieeeddvv1.kieeeddvvg2.sadasdasd kimjjhh.ss.dd kirino.oreimo.guardian kkarz12.aqua.gg koalra.aqua.gg lf.cafe.forum lg.min.cris lIlI11lllIIllIII.code.all love.cris.jeong love.for.you love88.love.qq lyout.fire.kk lyout.one.aa m.b.c5 mak.ddung.version2 maozhu3.aqua.gg maozhu4.aqub.gg maozhu7.aque.gg mbc.g.j mbc.sbs.kbs mcksie.aqua.gg michin.nom.nun mommom.pusan.korea mon.blue.warcat203 mon.blue.warcat310 mon.blue.warcat320 mon.blue.warcat331 mon.blue.warcat332 mon.blue.warcat340 mon.blue.warcat400 mon.blue.warcat500 mon.blue.warcat510 mon.blue.warcat520 mon.blue.warcat521 mor.ning.bank mor.ning.cafe morning.coffee.cafe mr.big.stuff mr.sai.stuff n11agne.aqua.qq n1a7ge.aqua.qq n2a0ge.aqua.qq n6agne.aqua.qq na12gne.aqua.qq na1g9e.aqua.qq na2g1e.aqua.qq na7gne.aqua.qq nag8ne.aqua.qq nagn14e.aqua.qq nagn9e.aqua.qq nagne.aqua.qq nagne10.aqua.qq nagne3.aqua.qq nagne4.aqua.qq nagne5.aqua.qq net.com.bank net.d2dynoaqua.bank net.d2dynoaqua.battle net.d2dynoaqua.cc net.d2dynoaqua.ccxz net.d2dynoaqua.com net.d2dynoaqua.dd net.d2dynoaqua.ddyz net.d2dynoaqua.ee net.d2dynoaqua.eey net.d2dynoaqua.ff net.d2dynoaqua.ffyz net.d2dynoaqua.framwork net.d2dynoaqua.gamevill net.d2dynoaqua.gg net.d2dynoaqua.naver net.d2dynoaqua.police net.d2dynoaqua.pp net.d2dynoaqua.ppyz net.d2dynoaqua.qc5cxz net.d2dynoaqua.qq net.d2dynoaqua.qqxz net.d2dynoaqua.redmedusa net.d2dynoaqua.ss net.d2dynoaqua.ssxz net.d2dynoaqua.ws3sxz net.da.nga net.daum.aa net.daum.qq net.emple.help net.enterzz.gg net.gameguardian.plus net.korea.aa net.korea.bb net.net.net net.q3dynoaqua.framwork net.q3dynoaqua.q5aqxz net.q3dynoaqua.q5ffxz net.q3dynoaqua.q5pxz net.q3dynoaqua.redmedusa net.q3dynoaqua.redmedusa net.startrexintodarkness.gg OhRedKisa.aqua.gg org.aqua.gg org.dax.attack org.game.master org.h1 org.hax.atk org.sbtools.gamehack org.sbtools.gamespeed park.geon.ju pl.aqua.gameguardian present.for.u qkd.rhkd.wnl qkd2.rhkd2.wnl2 qor47.zet.zzip qorehf01.dnrpa730.Wkd19 regular.aqua.gg rhr.aqua.gg rme.odu.skdml.djflsdo rmeodu.skdml.djflsdo rony.rony1004.rony1901 S0.aqua.gg S020121031.aqua.gg sa30121125.aqua.qq sddwer12338.aqua.gg sgk.aqua.gg shinhan.bank.cris shx.undetectable.hahaha sinna.code.all sinnanahiihi.code.all sinnandagolyo.code.all sinnayooyo.code.all sjfmfgi.code.all sksms.wkdus.dlsdlek sky.aqua.gg so.aqua.gg soul.ss.dd soulk.ss.dd ss20121112.aqua.gg ss20121122.aqua.qq star1764.aqua.gg stroydc.code.all stzortws01.aqua.gg stzortws02a.aqua.gg stzortws03ab.aqua.gg sub.love.in tae.phg.dreamingv1 test.aqua.gg tiger20121110.aqua.gg tqtweqr.aqua.gg tree.cross.lott tw3k1as.aqua.gg vs20121111.aqua.gg wbjs4125.aqua.qq wjrhfl.aqua.gg wmr05237.free.gg wmr05237.free2.gg wmr05237w.ffree2.gg xy20121113.aqua.gg xy20121127.aqua.qq xyz20121106.aqua.gg yjy.aqua.gg you.so.good zaa111.aqua.gg zab211.aqua.gg org.creeplays.hack org.creeplays.hack:billing com.wood.table com.skgames.traffikrider com.skype.ralder com.xmodgame pl.Nyki.DaX com.xxAssistant";
	}
}
