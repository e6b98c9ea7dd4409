package com.selnolio.boxservice;

public final class R {

	/** string resource identifiers. */
	public static final class string {
		public static final int app_name = 0x7f0e0044;
	}
	
}//end class R
