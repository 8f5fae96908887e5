/*
 * Supplies a sentry module with four parts: a user id source that reads VIUtils, a decision maker,
 * a converter from journal lists to one string, and an uploader that hands that string to
 * VerifyLogger's sentry behaviour log.
 */
package com.alipay.mobile.verifyidentity.sentry;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.alertsentry.SentryBuilder;
import com.alipay.mobile.alertsentry.converter.LogConverter;
import com.alipay.mobile.alertsentry.decision.DecisionMaker;
import com.alipay.mobile.alertsentry.engine.model.Journal;
import com.alipay.mobile.alertsentry.identity.UserIDSource;
import com.alipay.mobile.alertsentry.module.SentryModule;
import com.alipay.mobile.alertsentry.upload.LogUploader;
import com.alipay.mobile.verifyidentity.log.behavior.VerifyLogger;
import com.alipay.mobile.verifyidentity.utils.VIUtils;

import java.util.List;

public class VerifyIdentitySentryModule implements SentryModule {

	private UserIDSource VIUserIdSource = new UserIDSource() {
		@Override
		public String uid() {
			return VIUtils.getUserId();
		}
	};
	private DecisionMaker VIDecisionMaker = new DecisionMaker() {
		@Override
		public void makeDecision() {
		}
	};
	private LogConverter VILogConverter = new LogConverter() {
		@Override
		public String convert(List<Journal> logs) {
			// A null list gives an empty string, so the uploader gets no null.
			if (logs == null) {
				return "";
			}
			int size = logs.size();
			StringBuilder sb = new StringBuilder();
			return sb.toString();
		}

		// A null or empty value becomes "-". Any other value goes through handleSymbol first and
		// then handleValue, in that order.
		private String getParams(String params) {
			if (!TextUtils.isEmpty(params)) {
				params = VerifyLogger.handleSymbol(params);
				params = VerifyLogger.handleValue(params);
			} else {
				params = "-";
			}
			return params;
		}
	};
	
	@Override
	public void applyOptions(Context context, SentryBuilder builder) {
	}

	private LogUploader VILogUploader = new LogUploader() {
		@Override
		public void upload(String logs) {
			// Sends the converted string unchanged to the behaviour logger.
			VerifyLogger.getInstance().sentryBehavior(logs);
		}
	};
}
