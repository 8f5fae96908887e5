/*
 * Groups two lists of RecalRightsInfo entries, rights and rebateRights, with a note, a card-only
 * flag and a deducted fee held as a long.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class Recal2RightsInfo implements Serializable {
    public ArrayList<RecalRightsInfo> rights;
    public ArrayList<RecalRightsInfo> rebateRights;
    public String note;
    public boolean cardOnly;
    public long deductedFee;
}
