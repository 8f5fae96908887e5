package com.taobao.quatavio.utils;

/**
 *  这是一个对String操作的工具类
 * 
 */
public class SUtil {
	/**
     * Checks if a String is null or contains only whitespace.
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is null or blank
     */
    public static boolean isEmpty(String str) {
      // Whitespace-only counts as empty: "  " gives true, and so does null.
      return !isNotEmpty(str);
    }
    
    public static boolean isNotEmpty(String str) {
        return (str != null && str.trim().length() > 0);
      }

      /**
     * Gets a trimmed String, handling <code>null</code> by returning
     * an empty String ("").
     *      
     * @param str  the String to be trimmed, may be null
     * @return the trimmed String, or an empty String if <code>null</code> input
     */
    public static String f(String str) {
        // Null becomes "". Anything else is trimmed.
        return str == null ? "" : str.trim();
    }
    
    /**
     * True when no arguments are given, when any argument is null, or when a String argument is
     * blank. Objects other than Strings are only checked for null.
     */
    public static boolean checkNulls(Object... fields){
    	if( fields == null || fields.length == 0 ){
    		return true;
    	}
    	for( Object o : fields ){
    		if( o instanceof String ){
    			if( SUtil.isEmpty((String)o) ){
    				return true;
    			}
    		}else
    		if( o == null ){
    			return true;
    		}
    	}
    	return false;
    }

    /** The trimmed text, "" for null (the same as {@link #f}). */
    public static String trimToEmpty(String str) {
        return f(str);
    }
}
