/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.connect.connector;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;

/**
 * Handles an AP's portal: the page the portal check landed on goes through the steps of
 * {@link #followPortal} until the real login page is reached. Each step answers the page for the
 * next; subclasses override the steps their portal needs.
 */
public abstract class BaseConnector {
    protected Context context;
    protected ApConnector apConnector;
    protected volatile boolean canceled;
    /** Saves the AP's record (its login and logout forms) in the Wi-Fi database. */
    protected final ApConnectorUpdater apConnectorDao;

    public BaseConnector(Context context, ApConnector apConnector) {
        this.context = context;
        this.apConnector = apConnector;
        this.apConnectorDao = new ApConnectorUpdater(context);
    }

    /** Writes an AP's record through the database's DAO; a failed write is logged. */
    public static class ApConnectorUpdater {
        private final Context context;

        public ApConnectorUpdater(Context context) {
            this.context = context;
        }

        public void update(ApConnector connector) {
            if (context == null || connector == null) {
                return;
            }
            com.taobao.wifi.wificonnect.database.DatabaseHelper helper =
                    com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context,
                            com.taobao.wifi.wificonnect.database.DatabaseHelper.class);
            try {
                com.taobao.wifi.wificonnect.database.dao.ApConnectorDao dao = helper.getApConnectorDao();
                if (dao != null) {
                    dao.update(connector);
                }
            } catch (java.sql.SQLException e) {
                android.util.Log.w("BaseConnector", "saving the AP failed", e);
            } finally {
                com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
            }
        }
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** Runs the page through preCheck, retryOnFileNotFound, resolveRedirect, resolvePortalUrl, fetchBasInfo and processResponse. */
    public Result<HttpResponse2> followPortal(HttpResponse2 response) {
        Result<HttpResponse2> result = preCheck(response);
        if (!result.isSuccess() || canceled) {
            return result;
        }
        result = retryOnFileNotFound(result.getData());
        if (!result.isSuccess() || canceled) {
            return result;
        }
        result = resolveRedirect(result.getData());
        if (!result.isSuccess() || canceled) {
            return result;
        }
        result = resolvePortalUrl(result.getData());
        if (!result.isSuccess() || canceled) {
            return result;
        }
        result = fetchBasInfo(result.getData());
        if (!result.isSuccess() || canceled) {
            return result;
        }
        return processResponse(result.getData());
    }

    /** Asks the portal page (the AP's portal URL) again and follows it to the login page. */
    public Result<HttpResponse2> backToLoginPage(HttpResponse2 response) {
        HttpResponse2 page = response;
        if (apConnector != null && !TextUtils.isEmpty(apConnector.getPortalUrl())) {
            page = HttpUtils.request(apConnector.getPortalUrl(), null, response == null ? null : response.getCookies(),
                    apConnector.getUserAgent(), true);
        }
        return followPortal(page);
    }

    /** Whether the page can be used; an unanswered request fails. */
    public Result<HttpResponse2> preCheck(HttpResponse2 response) {
        if (response == null) {
            return Result.error(Result.ERROR.PORTAL_GET_ERROR, "no response");
        }
        if (!response.isSuccess() && !(response.getException() instanceof java.io.FileNotFoundException)) {
            return Result.error(Result.ERROR.PORTAL_GET_ERROR, response.toString());
        }
        return Result.success(response);
    }

    /** A page that was not found; by default it stays as it is. */
    public Result<HttpResponse2> retryOnFileNotFound(HttpResponse2 response) {
        return Result.success(response);
    }

    /** Follows a redirect the page answered with (its Location). */
    public Result<HttpResponse2> resolveRedirect(HttpResponse2 response) {
        if (response != null && !TextUtils.isEmpty(response.getLocation())
                && response.getResponseCode() >= 300 && response.getResponseCode() < 400) {
            HttpResponse2 next = HttpUtils.request(response.getLocation(), null, response.getCookies(),
                    apConnector == null ? null : apConnector.getUserAgent(), true);
            if (!next.isSuccess()) {
                return Result.error(Result.ERROR.PORTAL_GET_ERROR, next.toString());
            }
            return Result.success(next);
        }
        return Result.success(response);
    }

    /** Finds the portal's own URL in the page; by default the page is the portal. */
    public Result<HttpResponse2> resolvePortalUrl(HttpResponse2 response) {
        return Result.success(response);
    }

    /** Fetches the access controller's info a portal needs; by default none. */
    public Result<HttpResponse2> fetchBasInfo(HttpResponse2 response) {
        return Result.success(response);
    }

    /** The last step on the page; by default it is the login page. */
    public Result<HttpResponse2> processResponse(HttpResponse2 response) {
        return Result.success(response);
    }
}
