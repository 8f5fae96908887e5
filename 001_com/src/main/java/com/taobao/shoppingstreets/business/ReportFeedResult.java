/*
 * Carries the report-feed outcome; the listener sets it through BaseResult's setters and also
 * reads the public success field.
 */
package com.taobao.shoppingstreets.business;

import com.taobao.shoppingstreets.net.result.BaseResult;

public class ReportFeedResult extends BaseResult {
    public boolean success;

    public ReportFeedResult(){
        super();
    }
}
