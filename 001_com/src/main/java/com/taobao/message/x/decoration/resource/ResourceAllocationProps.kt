/*
 * Holds the action type string for resource allocation, with two named values.
 */
package com.taobao.message.x.decoration.resource

data class ResourceAllocationProps(val actionType:String){
    companion object {
        const val ACTION_TYPE_LOCAL = "local"
        const val ACTION_TYPE_REMOTE = "remote"
    }
}
