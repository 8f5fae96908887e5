/*
 * Serializable holder of a mall id, sign URL, support flag and integer status.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class UserSignInfoDO implements Serializable{
    public long mallId;
	public String signUrl;
    public boolean isSupport;
    public String mall;
    public int status;
}
