/*
 * Serializable reply that carries only whether the comment was accepted.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ReportCommentResult implements Serializable {
    public boolean success;
}
