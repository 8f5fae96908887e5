/*
 * Payload with a list of Model entries, each just a pic string and a bus string.
 */
package com.taobao.quatavio.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeFloatBlockGetResponseData implements IMTOPDataObject {
    public List<Model> data;

    public static class Model {
        public String pic;
        public String bus;
    }
}
