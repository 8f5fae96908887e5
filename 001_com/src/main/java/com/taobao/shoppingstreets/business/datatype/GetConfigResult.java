/*
 * BaseResult that carries a single configuration value as a raw string.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.net.result.BaseResult;

public class GetConfigResult extends BaseResult {

    public String configValue;

    public GetConfigResult() {
    }

}
