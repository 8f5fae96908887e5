/*
 * Event object carrying whether publishing is allowed, set at construction.
 */
package com.taobao.quatavio.event;

public class PublishAuthorityEvent {

    public boolean hasPublishAuthority = false;
    public PublishAuthorityEvent(boolean hasPublishAuthority){
        this.hasPublishAuthority = hasPublishAuthority;
    }

}
