/*
 * Creates a group chat from a member string and a title. Only the two-argument constructor
 * attaches a CreateNotmalGroupChatBusinessListener; the no-argument one passes a null listener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class CreateNormalGroupChatBusiness extends MTopBusiness{

	public CreateNormalGroupChatBusiness() {
		super(true, false, null);
	}
	
	public CreateNormalGroupChatBusiness(Handler handler, Context context) {
        super(false, true, new CreateNotmalGroupChatBusinessListener(handler, context));
    }
	
	public void createGroupChat(String groupMembers, String title) {
		CreateNormalGroupChatRequest request = new CreateNormalGroupChatRequest();
		request.setGroupMembers(groupMembers);
		request.setTitle(title);
		this.startRequest(request, CreateNormalGroupChatResponse.class);
	}
}
