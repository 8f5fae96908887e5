/*
 * Gives each kind an int code and a display name; getRssType scans all values for a matching code
 * and falls back to ALL, so 6 gives SELECT and 9 gives ALL, the codes being distinct.
 */
package com.taobao.quatavio.business.datatype;

public enum RssType {

    ALL(0, "全部"), CATEGORY(7,"类目"), MALL(1, "商场"),
    BRAND(2, "品牌"), TOPIC(3, "话题"), SHOP(4, "门店"), PERSON(5, "人"),SELECT(6,"精选");
    private final int mTypeValue;
    private final String mTypeName;

    private RssType(int typeValue, String typeName){
        this.mTypeValue = typeValue;
        this.mTypeName = typeName;
    }

    public int getTypeValue(){
        return mTypeValue;
    }

    public String getTypeName(){
        return mTypeName;
    }

    public static final RssType getRssType(int typeValue){

        for(RssType type : RssType.values()){
            if(type.getTypeValue() == typeValue){
                return type;
            }
        }

        return ALL;
    }
}
