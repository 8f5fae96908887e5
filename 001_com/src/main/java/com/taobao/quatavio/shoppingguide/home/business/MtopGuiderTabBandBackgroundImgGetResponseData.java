/*
 * Typed reply body holding a single Model: image url, start and end times, and creation details,
 * all kept as strings.
 */
package com.taobao.quatavio.shoppingguide.home.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGuiderTabBandBackgroundImgGetResponseData implements IMTOPDataObject {
    public Model model;

    public static class Model{
        public String  id;

        public String  url ;

        public String  startTime;

        public String  endTime;

        public String  createTime;

        public String  creatorName;
    }

}
