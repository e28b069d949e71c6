/*
 * Constants for intro ratings and agency logos, split into three nested groups that use different
 * kinds of value.
 */
package com.bririvik.sdk2.def;

import com.bririvik.sdk2.DontProguard;

public class Intro implements DontProguard {
	
	/**
	 * Single-bit flags meant to be OR-ed together and tested with AND; for example, FEAR |
	 * VIOLENCE gives 0X22. NOTHING is 0, so it marks no bits set.
	 */
	public static final class RatingsContentsFlag implements DontProguard  {

		public static final int NOTHING    = 0X00;
		public static final int CRIME      = 0X01;
		public static final int FEAR       = 0X02;
		public static final int GAMBLING   = 0X04;
		public static final int GREED      = 0X08;
		public static final int SWEAR      = 0X10;
		public static final int VIOLENCE   = 0X20;
		public static final int DRUGS      = 0X40;
			
	}
	
	public static final class RatingsAgeType implements DontProguard {
		
		/**
		 * These are strings, not ints, so compare them with equals rather than ==.
		 */
		public static final String ENTIRE      = "picto_game_ratings_entire";	
		public static final String AGE12       = "picto_game_ratings_12age";
		public static final String AGE15       = "picto_game_ratings_15age";
		public static final String TEENAGE_NO  = "picto_game_ratings_teenage_no";
		public static final String DEMO        = "picto_game_ratings_demo";
		
	}
	
	public static final class AgencyType  implements DontProguard {
		
		/**
		 * Plain sequential values from 0 to 5, not bit flags, so only one can be chosen at a time.
		 */
		public static final int PICTO = 0;	
		public static final int PICTO_KOCCA_LOGO = 1;	
		public static final int PICTO_GDCA_LOGO  = 2;	
		public static final int PICTO_GDCA_KTMEDIA_LOGO = 3;
		public static final int PICTO_SBA_LOGO = 4;	
		public static final int PICTO_KOCCA_EN_LOGO = 5;
	}

}
