/*
 * Distinct int codes from 0 to 6, one per store name plus NONE at 0, written in hex though each
 * fits in one digit.
 */
package com.bririvik.sdk2.def;

import com.bririvik.sdk2.DontProguard;

public class GCMChannelType implements DontProguard{

    public static final int NONE        = 0x00;
    public static final int TSTORE      = 0x01;
    public static final int OLLEH       = 0x02;
    public static final int OZSTORE     = 0x03;
    public static final int GOOGLE_PLAY = 0x04;
    public static final int NAVER       = 0x05;
    public static final int AMAZON      = 0x06;
}
