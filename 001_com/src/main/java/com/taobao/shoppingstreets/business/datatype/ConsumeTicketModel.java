/*
 * Serializable holder for a single RecalRightsModelInfo, reached only through its getter and
 * setter; the field stays null until it is set.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.RecalRightsModelInfo;

import java.io.Serializable;

public class ConsumeTicketModel  implements Serializable{

  private RecalRightsModelInfo instance;

  public RecalRightsModelInfo getInstance() {
    return instance;
  }

  public void setInstance(RecalRightsModelInfo instance) {
    this.instance = instance;
  }
}
