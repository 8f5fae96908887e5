/*
 * Classifies category codes by a linear search of fixed lists, and each call builds its list
 * afresh. isShop is true only when an integer code is in none of the parking, public and
 * extra-public lists. The string overload of isPublic plays no part in isShop.
 */
package com.taobao.quatavio.utils;

public class IndoorShopFilter {

	public static boolean isParkSlot(int cat)
	{
        int[] parkSlot = {
        		981209,981210,981211,981212,//车位
        		150900,150903,150904,150905,150906,
        		94,
        };

        for (int i = 0; i < parkSlot.length; i++) {
            if (cat == parkSlot[i]) {
                return true;
            }
        }
        return false;
	}
	
    public static boolean isPublic(int cat) {
        int[] public_facilities = {
                100, 101, 102, 200, 300, 400, 500, 600, 700, 800, 900,//通用设施
                980459,//空地
                980416,//广场
                980452,//走道
                980423,
                200302,
                160339,
                980433,//沟
                980411,//沟渠
                981207,//楼梯
        		980401,//柱子
        		990300,990200,991000,990100,//车位
        		980425,//行李寄存
        		70201,//公共厕所
        };

        for (int i = 0; i < public_facilities.length; i++) {
            if (cat == public_facilities[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * equals is called on the list entry, so a null cat returns false.
     */
    public static boolean isPublic(String cat) {
        String[] public_facilities = {
                "AM1000","AM1001","AM1002","AM1003","AM1004","AM1005","AM1006","AM1007",
                "AM1008","AM1009","AM1010","AM1011","AM1012","AM1013","AM1014","AM1015",
        };

        for (int i = 0; i < public_facilities.length; i++) {
            if (public_facilities[i].equals(cat)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Shares some codes with isPublic, such as 100 and 200302; the overlap does not change isShop.
     */
    public static boolean isExtraPublic(int cat)
    {
        int[] public_facilities = {
                100, 600, 800, 1101, 1102, 700, 200, 400, 500,//餐饮，卫生间等
                900, 300, 901, 200300, 200301, 200302, 200304,200303
                
        };

        for (int i = 0; i < public_facilities.length; i++) {
            if (cat == public_facilities[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * For example, 1101 is only in isExtraPublic, so isShop(1101) is false; 981209 fails through
     * isParkSlot; a code found in no list returns true.
     */
    public static boolean isShop(int cat)
    {
        return !isExtraPublic(cat) && !isPublic(cat) && !isParkSlot(cat);
    }
}
