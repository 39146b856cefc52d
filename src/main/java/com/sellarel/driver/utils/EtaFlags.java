/*
 * Encodes ETA flags as codes joined in one String; static helpers add, strip or test for a code,
 * treating null as holding no flags.
 */
package com.sellarel.driver.utils;

public class EtaFlags {
	
	public enum Flag{LATE("L");
	
		private String code;
	
		private Flag(String code)
		{
			this.code=code;
		}
	
	};
	
	
	/**
	 * There is no duplicate check: adding LATE to "L" gives "LL", and removeFlag then strips both.
	 */
	public static String addFlags(Flag type, String flags)
	{
		if(flags!=null)
			flags=flags + type.code;
		else
			flags=type.code;
		
		return flags;
	}
	
	public static String removeFlag(Flag type, String flags)
	{
		if(flags!=null)
			flags=flags.replace(String.valueOf(type.code),"");
		
		return flags;
	}
	
	public static boolean hasFlag(Flag type, String flags)
	{
		return flags!=null && flags.indexOf(type.code) >=0 ? true : false;
	}

}
