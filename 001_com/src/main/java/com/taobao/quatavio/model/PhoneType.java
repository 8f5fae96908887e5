/*
 * Identifies a phone by manufacturer and model, comparing both fields with all whitespace removed.
 * For example, "Xiao Mi" equals "XiaoMi". hashCode strips whitespace the same way, so equal
 * objects hash alike and the class works as a HashMap or HashSet key.
 */
package com.taobao.quatavio.model;

public class PhoneType {

    public String manuFacturer;
    public String model;


    public PhoneType() {
    }

    public PhoneType(String manuFacturer, String model) {
        this.manuFacturer = manuFacturer;
        this.model = model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneType)) return false;
        PhoneType phoneType = (PhoneType) o;

        return (manuFacturer != null ? getNotBlackString(manuFacturer).equals(getNotBlackString((phoneType.manuFacturer))) :
                phoneType.manuFacturer == null) &&
                (model != null ? getNotBlackString(model).equals(getNotBlackString(phoneType.model)) : phoneType.model == null);


    }

    @Override
    public int hashCode() {
        int result = getNotBlackString(manuFacturer) != null ? getNotBlackString(manuFacturer).hashCode() : 0;
        result = 31 * result + (getNotBlackString(model) != null ? getNotBlackString(model).hashCode() : 0);
        return result;
    }


    /**
     * Returns null unchanged and otherwise removes every whitespace run. For example, " Note 8 "
     * becomes "Note8".
     */
    private String getNotBlackString(String str){

        String newStr = str;

        if(newStr != null){

            newStr = newStr.replaceAll("\\s+","");

        }


        return newStr;

    }

}
