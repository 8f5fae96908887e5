/*
 * When the user is logged in, builds two realtime-message requests for the user's tbUserId on the
 * "taojieRealTimeMsg" topic and passes each to TaojieRealTimeMsgService.send. Login state is
 * checked separately before each request.
 */
package com.quanoto.android.startup.broadcast;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.broadcast.mtop.FangleInfoChangeRequest;
import com.quanoto.android.startup.broadcast.mtop.LifeCircleInfoChangeRequest;

public class MessageUtils {

	public static void getMsgInfoByAccs() {
		if (RemoteLoginImpl.getInstance().isLogin()) {
			// The user data is cast to UserAccountUser to read tbUserId. This request carries the
			// device UTDID and is marked RSS, not device-related and one-time.
			LifeCircleInfoChangeRequest request = new LifeCircleInfoChangeRequest(((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId, "taojieRealTimeMsg");
			request.setDeviceId(MegaApp.createInstance().getUTDID().getData());
			request.setIsRSS(true);
			request.setIsDeviceRelated(false);
			request.setJustOneTime(true);

			TaojieRealTimeMsgService.send(IntimeRuntime.getApplication(), request);
		}
		if (RemoteLoginImpl.getInstance().isLogin()) {
			FangleInfoChangeRequest request = new FangleInfoChangeRequest(((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId, "taojieRealTimeMsg");
			// The second request is scoped with mall id 0.
			request.setMallId(0L);

			TaojieRealTimeMsgService.send(IntimeRuntime.getApplication(), request);
		}
	}
}
