/*
 * Declares the class MiddlewareMapKt, which has no members.
 */
package com.alibaba.ability.middleware

class MiddlewareMapKt {

}
