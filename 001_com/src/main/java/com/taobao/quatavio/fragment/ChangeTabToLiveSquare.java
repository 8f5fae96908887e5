/*
 * Declares an empty class that has no fields or methods.
 */
package com.taobao.quatavio.fragment;

public class ChangeTabToLiveSquare{
}
