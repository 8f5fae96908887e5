/*
 * Holds one shared business ID constant, bizID, fixed at 79.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

public class MtopConstants {
	
	public static final int bizID = 79;
}
