/*
 * Maps int operation codes to enum values; getOprType(int) scans every value and returns DEFAULT
 * when no code matches, so 2 gives DIS_ATTENTION and 7 gives DEFAULT.
 */
package com.taobao.quatavio.business.datatype;

public enum RssOprType {

    DEFAULT(0), ATTENTION(1), DIS_ATTENTION(2);

    private final int oprType;

    private RssOprType(int oprType){
        this.oprType = oprType;
    }

    public int getOprType() {
        return oprType;
    }

    public static final RssOprType getOprType(int oprType){

        for(RssOprType type : RssOprType.values()){
            if(type.getOprType() == oprType){
                return type;
            }
        }

        return DEFAULT;
    }
}
