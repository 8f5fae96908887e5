/*
 * Empty base class that the request and response models extend.
 */
package com.alipay.livetradeprod.core.model.base;

public class ToString {
}
