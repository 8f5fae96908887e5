/*
 * Plain request fields describing the source, subject, product and text of a feed report.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ReportFeedParam implements Serializable {
    public String source;
    public String subject;
    public int productType;
    public String description;
    public int productId;
}
