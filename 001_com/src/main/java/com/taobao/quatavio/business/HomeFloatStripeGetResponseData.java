/*
 * The float stripe payload is a list of strings, each holding JSON that the listener parses into a
 * Model.
 */
package com.taobao.quatavio.business;

import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeFloatStripeGetResponseData implements IMTOPDataObject{
    public List<String> data;

    public static class Model {
        public String pic;
        public String bus;
        public String picType;
        public String rid;
        public String key;
        public String type;
        public List<Integer> pageIds;
        /**
         * Set by the listener to the raw JSON string after parsing; equals and hashCode ignore it.
         */
        public transient String originalData;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || Model.class != o.getClass()) {
                return false;
            }
            Model model = (Model) o;
            return Objects.equals(pic, model.pic) && Objects.equals(bus, model.bus)
                    && Objects.equals(rid, model.rid) && Objects.equals(key, model.key)
                    && Objects.equals(pageIds, model.pageIds);
        }

        @Override
        public int hashCode() {
            // Hashes a subset of the fields that equals compares, so equal models still share a
            // hash; picType and type take part in neither.
            return Objects.hash(pic, bus, rid, key);
        }
    }
}
