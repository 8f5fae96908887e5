package com.quanoto.android.startup.widget.floatstripe;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

import java.util.List;
import java.util.Objects;

/**
 * The float stripes of a page: each entry the JSON of a {@link Model}.
 */
public class HomeFloatStripeGetResponseData implements IMTOPDataObject {

    public List<String> data;

    /** A float stripe: its picture, link, id and the pages it shows on. */
    public static class Model {
        public String pic;
        public String bus;
        public String picType;
        public String rid;
        public String key;
        public String type;
        public List<Integer> pageIds;
        /** The JSON the stripe came as (not sent). */
        public transient String originalData;

        /** Stripes are the same when picture, link, id, key and pages are. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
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
            return Objects.hash(pic, bus, rid, key);
        }
    }
}
