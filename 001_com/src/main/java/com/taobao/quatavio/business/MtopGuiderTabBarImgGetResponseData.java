/*
 * Payload holding one Model: an image url with its id, creator name, and start, end and creation
 * times, all kept as strings.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGuiderTabBarImgGetResponseData implements IMTOPDataObject {
	public Model model;

	public static class Model {
		public String url;
		public String id;
        public String creatorName;

        public String startTime;
        public String endTime;

        public String createTime;
    }
}
