/*
 * Result of cancelling a rights order; only the response's success flag is kept.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class CancelRightsOrderInfo implements Serializable{
    /**
     *     {
     "errorInfo":null,
     "actionInfo":null,
     "interactionTips":null,
     "success":true
     }

     如果发生错误，errorInfo里有message
     */

    public boolean success;
}
