/*
 * Packs a login type into one int: the low byte names the account kind, and the next byte names
 * what the login is for. The helpers split and test these parts with masks, so a combined constant
 * such as FACEBOOK_CHANGE (0X0304) carries both the account FACEBOOK (4) and the use CHANGE
 * (0X0300).
 */
package com.bririvik.sdk2.def;

import com.bririvik.sdk2.DontProguard;

public class LoginType implements DontProguard {	

	/**
	 * NONE and ACCOUNT_NONE are both 0.
	 */
	public static final int NONE                 = 0X00;
	public static final int ACCOUNT_NONE         = 0X00;
	public static final int ACCOUNT_GUEST        = 0X01;
	public static final int ACCOUNT_PICTO        = 0X02;
	public static final int ACCOUNT_GOOGLE_PLUS  = 0X03;
	public static final int ACCOUNT_FACEBOOK     = 0X04;

	public static final int ACCOUNT_APPLE_GC     = 0X05;
	public static final int ACCOUNT_KAKAOTALK    = 0X06;

	public static final int ACCOUNT_MASK         = 0XFF;

	public static final int USE_MASK             = 0XFF00;
	public static final int USE_LOGIN            = 0X0100;        
	public static final int USE_SOCIAL           = 0X0200;
	/**
	 * USE_CHANGE equals USE_LOGIN | USE_SOCIAL, so the use byte is compared as a whole value and
	 * never tested bit by bit.
	 */
	public static final int USE_CHANGE           = 0X0300;
	public static final int USE_RESTORE          = 0X0400;
	
	public static final int GUEST_LOGIN          = 0X0101;        
	public static final int PICTO_LOGIN          = 0X0102;        
	public static final int GOOGLE_PLUS_LOGIN    = 0X0103;
	public static final int FACEBOOK_LOGIN       = 0X0104;
	
	public static final int KAKAOTALK_LOGIN      = 0X0106;
	
	public static final int PICTO_CHANGE         = 0X0302;
	public static final int GOOGLE_PLUS_CHANGE   = 0X0303;
	public static final int FACEBOOK_CHANGE      = 0X0304;  
	public static final int KAKAOTALK_CHANGE      = 0X0306;   
	
	
	public static final int GOOGLE_PLUS_SOCIAL   = 0X0203;
	public static final int FACEBOOK_SOCIAL      = 0X0204;
	public static final int APPLE_GC_SOCIAL      = 0X0205;


    public static final int RESTORE_GUEST        = 0X0401;  
	
	/**
	 * Keeps only the low byte; for example, GOOGLE_PLUS_SOCIAL is 0X0203, and 0X0203 & 0XFF gives
	 * 3, which is ACCOUNT_GOOGLE_PLUS.
	 */
	public static int getAccountType(final int nType)
	{
		return nType & ACCOUNT_MASK;
	}
	
	/**
	 * ORs in USE_LOGIN, so ACCOUNT_KAKAOTALK (6) becomes 0X0106, which is KAKAOTALK_LOGIN. Any
	 * input with bits already set in the use byte would mix with 0X0100.
	 */
	public static int makeUseLoginType(final int nAccountType)
	{
		return nAccountType | LoginType.USE_LOGIN;
	}	
	
	public static boolean isUseLogin(final int nType)
	{
		 return (nType & USE_MASK) == USE_LOGIN;
	}
	
	public static boolean isUseSocialConnect(final int nType)
	{
		 return (nType & USE_MASK) == USE_SOCIAL;
	}	
	
	public static boolean isUseChangeGuestAccount(final int nType)
	{
		 return (nType & USE_MASK) == USE_CHANGE;
	}	
	
	/**
	 * Unlike the checks above, this matches only the exact value 0X0401, not every type with
	 * 0X0400 in the use byte.
	 */
	public static boolean isUseRestoreGuestAccount(final int nType)
	{
		 return (nType == RESTORE_GUEST);
	}	
	
	
	/**
	 * Looks only at the account byte, so 0X0104 and 0X0304 both give true.
	 */
	public static boolean isKindOAuth(final int nType)
	{
		 switch (getAccountType(nType)) 
		 {   
		     case ACCOUNT_GOOGLE_PLUS :
		     case ACCOUNT_FACEBOOK :
		     case ACCOUNT_APPLE_GC:
		     case ACCOUNT_KAKAOTALK:
		     {
		     	 return true;
		     }		     
		 	default:
		 	{
		 		break;
		 	}
		}
		
		return false;
	}	
	
	/**
	 * Returns the empty string for NONE or for any account byte it does not list.
	 */
	public static String getTypeString(final int nType)
	{
		 String s = "";
		 
		 switch (getAccountType(nType)) 
		 {   
		     case ACCOUNT_GUEST :
		     {
		     	 s = "GUEST";
		     	 break;
		     }		    
		     case ACCOUNT_PICTO : 
		     {
		     	 s = "PICTO";
		     	 break;
		     }	     
		     case ACCOUNT_GOOGLE_PLUS :
		     {
		     	 s = "GOOGLEPLUS";
		     	 break;
		     }
		     case ACCOUNT_FACEBOOK :
		     {
		     	 s = "FACEBOOK";
		     	 break;
		     }	
		     case ACCOUNT_APPLE_GC :
		     {
		     	 s = "GAMECENTER";
		     	 break;
		     }	
		     case ACCOUNT_KAKAOTALK :
		     {
		     	 s = "KAKAO";
		     	 break;
		     }		     
		 	default:
		 	{
		 		break;
		 	}
		}
		 
		 return s;
	}

}
