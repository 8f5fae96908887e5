/*
 * Serializable result model of the after-paid rights query. It holds the rights instances, a phone
 * number and the trade status, exposed both as public fields and through getters and setters.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.InstancesRightsInfo;

public class QueryRightsOrderAfterPaidInfo implements Serializable{
    public ArrayList<InstancesRightsInfo> instances;
    public String phoneNum;
    public String tradeStatus;

    public ArrayList<InstancesRightsInfo> getInstances(){
        return instances;
    }

    public String getPhoneNum(){
        return phoneNum;
    }

    public String getTradeStatus(){
        return tradeStatus;
    }

    /** Setter */
    public void setInstances(ArrayList<InstancesRightsInfo> instances){
        // Keeps the given list itself; no copy is made.
        this.instances = instances;
    }

    public void setPhoneNum(String phoneNum){
        this.phoneNum = phoneNum;
    }

    public void setTradeStatus(String tradeStatus){
        this.tradeStatus = tradeStatus;
    }
}
