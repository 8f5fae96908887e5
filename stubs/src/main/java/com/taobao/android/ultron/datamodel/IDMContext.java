/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * The components of an Ultron page, in render order.
 */
public interface IDMContext {

    List<IDMComponent> getComponents();

    void setComponents(List<IDMComponent> components);
}
