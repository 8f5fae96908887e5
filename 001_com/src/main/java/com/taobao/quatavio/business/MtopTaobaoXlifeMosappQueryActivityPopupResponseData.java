/*
 * Activity-popup payload: a list of PopupData entries describing each popup's page, display limit,
 * priority, image, title, link and target group.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeMosappQueryActivityPopupResponseData implements IMTOPDataObject{

	public List<PopupData> data;


	/**
	 * This class is non-static, so creating an instance needs an enclosing instance of the outer
	 * class.
	 */
	public  class PopupData implements Serializable{

		public String id;

		public String type;

		public String showPage;

		public int showLimit;

		public int priority;

		public String picUrl;

		public String title;

		public String jumpLink;
		
		
		//目标客群“pop_ALL”（全部消费者）；“pop_MEMBER”（会员）；“pop_VISITOR”（游客）
		public String targetCustomers; 


	}

}
