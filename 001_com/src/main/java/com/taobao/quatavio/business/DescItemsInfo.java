/*
 * Serializable item holding a name, validity flag, status and string-keyed note blocks.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;
import java.util.Map;

public class DescItemsInfo implements Serializable{
	public String name;
	public boolean valid;
	public String status;
	public Map<String, String> noteBlocks;
}
