package com.quanoto.android.modular_framework.nav;

import android.content.Intent;
import android.os.Bundle;

/**
 * Starts again a navigation that a processor held (for example after a login): a Nav from the
 * same context, with the held intent's extras, flags and request code.
 */
public final class NavEx {

    private NavEx() {
    }

    public static Nav from(NavContext navContext, Intent intent) {
        Nav nav = Nav.from(navContext == null ? null : navContext.getContext());
        if (navContext != null && navContext.getRequestCode() >= 0) {
            nav.forResult(navContext.getRequestCode());
        }
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                nav.withExtras(extras);
            }
            if (intent.getFlags() != 0) {
                nav.withFlags(intent.getFlags());
            }
        }
        return nav;
    }
}
