/*
 * Carries no data, and its explicit constructor does nothing beyond the default one.
 */
package com.taobao.quatavio.eventbus;

public class GetRightPositionEvent {
    public GetRightPositionEvent(){

    }
}
