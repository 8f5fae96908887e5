/*
 * Carries one string payload, stored as given by the constructor.
 */
package com.taobao.quatavio.event;

public class ProducerSelectedItemEvent {

    public String data;

    public ProducerSelectedItemEvent(String data){
        this.data=data;
    }
}
