/*
 * Payload of the follow-message query, where each pushed MessageInfo sits inside a
 * FollowMessageInfo together with sender details and follow flags; covert2MessageInfos flattens
 * these into plain MessageInfo objects.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFollowMessagesResponseData implements IMTOPDataObject {

	public boolean success;
	public FollowMessagesResponse data;
	
	
	public static class FollowMessagesResponse implements Serializable {
		public ArrayList<FollowMessageInfo> followList;
	}
	
	public static class FollowMessageInfo implements Serializable {
		public MessageInfo pushMessage;
		public String fromAvatar;
		public boolean fromFollowTo;
		public String fromUser;
		public boolean toFollowFrom;
	}
	
	/**
	 * Builds a new list on every call and never writes to the source objects. It returns an empty
	 * list, not null, when data or followList is null.
	 */
	public ArrayList<MessageInfo> covert2MessageInfos(){
		
		ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
		try {
			
			if(data == null || data.followList == null){
				return messageInfos;
			}
			for (MtopTaobaoTaojieFollowMessagesResponseData.FollowMessageInfo fm : data.followList) {
	
				// Entries without a pushMessage add nothing, so the result can be shorter than
				// followList.
				if(fm.pushMessage == null)
					continue;
				
				MessageInfo mi = new MessageInfo();
				mi.hasRead = fm.pushMessage.hasRead;
				mi.msgTime = fm.pushMessage.msgTime;
				mi.id = fm.pushMessage.id;
				mi.isExpire = fm.pushMessage.isExpire;
				mi.title = fm.pushMessage.title;
				mi.content = fm.pushMessage.content;
				mi.url = fm.pushMessage.url;
				mi.fromAvatar = fm.fromAvatar;
				mi.fromFollowTo = fm.fromFollowTo;
				mi.fromUser = fm.fromUser;
				mi.toFollowFrom = fm.toFollowFrom;
				
				// Of the attributes, only jumpUrl is copied, into a newly created Attributes
				// object.
				if(mi.attributes == null && fm.pushMessage.attributes != null){
					mi.attributes = new MessageInfo.Attributes();
					mi.attributes.jumpUrl = fm.pushMessage.attributes.jumpUrl;
				}
				
				messageInfos.add(mi);
			}
			
		} catch (Exception e) {
			// Any exception ends the loop early, and the messages added before it are still
			// returned.
			e.printStackTrace();
		}
		return messageInfos;
	}
}
