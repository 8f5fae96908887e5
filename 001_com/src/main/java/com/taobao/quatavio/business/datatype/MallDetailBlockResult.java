/*
 * One mall detail block. Its data is held as a raw String, and a flag marks customized modules.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class MallDetailBlockResult implements Serializable{

    public String type;
    public String title;
    public String subTitle;
    public boolean customizedModule;
    public String data;
}
