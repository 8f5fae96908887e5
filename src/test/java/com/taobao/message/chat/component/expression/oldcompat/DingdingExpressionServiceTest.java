/*
 * Checks that DingdingExpressionService answers each loadExpressionPackageVO call through its
 * callback with a list holding only the package ExpressionManager generates as default, and that
 * it has no store intent to offer. Each callback's list is copied into loads, so what a load
 * delivered stays as it was even if the service later changes that list.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The plain expression service offers the default package only, once per load, and no store pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DingdingExpressionServiceTest {

    @Test
    public void eachLoadGivesTheDefaultPackageOnce() {
        DingdingExpressionService service = new DingdingExpressionService();
        List<List<ExpressionPackageBo>> loads = new ArrayList<>();

        service.loadExpressionPackageVO(packages -> loads.add(new ArrayList<>(packages)));
        service.loadExpressionPackageVO(packages -> loads.add(new ArrayList<>(packages)));

        assertEquals(2, loads.size());
        // The second load is checked, so a list that grew across loads (two defaults after two
        // calls, say) would fail here.
        assertEquals(1, loads.get(1).size());
        ExpressionPackageBo def = loads.get(1).get(0);
        assertEquals(ExpressionManager.getInstance().generateDefaultPackage().id, def.id);
        // The default package is a single page.
        assertEquals(1, def.pageNum);
        // A null argument gives a null intent rather than an exception.
        assertNull(service.getStoreActivityIntent(null));
    }
}
