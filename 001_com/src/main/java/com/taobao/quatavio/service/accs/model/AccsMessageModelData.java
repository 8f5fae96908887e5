/*
 * Wraps one AccsMessageModel in a field named data.
 */
package com.taobao.quatavio.service.accs.model;

public class AccsMessageModelData {
    public AccsMessageModel data;
}
