package com.taobao.taopai.business.common;

/**
 * Something (usually a page) that hands out the objects it holds by their type, e.g. its
 * session, its parameters or its components.
 *
 * @param <Q> what further tells which object is meant (often unused)
 */
public interface ObjectLocator<Q> {

    /** @return null when there is no such object */
    <T> T locate(Q qualifier, Class<T> type);
}
