package com.taobao.taopai.stage;

/**
 * Makes an object from one argument (a compositor extension from its host).
 */
@FunctionalInterface
public interface ObjectFactory1<A, T> {

    T create(A argument);
}
