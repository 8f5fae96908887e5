/*
 * Holds a standalone entry point that prints a fixed greeting.
 */
package com.alibaba.global.floorcontainer.support.arch

fun main(args: Array<String>) {
    println("Hello Testf")
}
