/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.quatavio.business.datamanager;

public class AnniversaryGetMJItemDescService {

}
