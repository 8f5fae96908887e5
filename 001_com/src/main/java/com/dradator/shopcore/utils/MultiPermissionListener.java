/*
 * Dexter listener for a multi-permission request that reports to the PermissionUtil that created
 * it. If every requested permission is granted, it reports success. If some permission is
 * permanently denied and no rationale dialog has been shown for this PermissionUtil, it offers the
 * settings dialog. Otherwise it reports failure, and it dismisses the hint bar on both success and
 * failure.
 */
package com.dradator.shopcore.utils;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public final class MultiPermissionListener implements MultiplePermissionsListener {
    public final PermissionUtil util;

    public MultiPermissionListener(PermissionUtil util) {
        this.util = util;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Success is judged by count against the requested list: 2 of 3 granted falls through to
        // the denial branches.
        if (report.getGrantedPermissionResponses().size() == PermissionUtil.getPermissions(util).length) {
            util.listener.onPermissionSuccess();
            PermissionUtil.dismissHint(util);
            return;
        }
        if (!PermissionUtil.isRationaleShown(util) && report.isAnyPermissionPermanentlyDenied()) {
            ArrayList<String> deniedList = new ArrayList<>();
            // Collects every denied permission, not only the permanently denied ones, for the
            // dialog title.
            for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                deniedList.add(response.getPermissionName());
            }
            PermissionUtil.showPermanentlyDeniedDialog(util, deniedList);
        } else {
            util.listener.onPermissionFail();
            PermissionUtil.dismissHint(util);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        PermissionUtil.showRationaleDialog(util, token, permissions);
    }
}
