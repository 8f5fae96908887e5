/*
 * Receives the outcome of a share action: success or failure.
 */
package com.quanoto.android.megability_sharepanel_kit.share;

public interface IActionListener {

     void onActionSuccess();
     void onActionFail();
}
