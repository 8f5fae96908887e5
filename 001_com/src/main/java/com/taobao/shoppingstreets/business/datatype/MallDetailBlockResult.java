package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable block header whose payload data stays an unparsed String rather than a typed
 * object.
 */
public class MallDetailBlockResult  implements Serializable{

    public String type;
    public String title;
    public String subTitle;
    public boolean customizedModule;
    public String data;
}
