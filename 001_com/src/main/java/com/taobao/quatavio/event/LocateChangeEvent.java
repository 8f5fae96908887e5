/*
 * Empty type with no fields or methods, so only its class carries meaning.
 */
package com.taobao.quatavio.event;

public class LocateChangeEvent {}
