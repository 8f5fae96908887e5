/*
 * Activity with no members of its own; all of its behaviour is inherited from BaseActivity.
 */
package com.taobao.quatavio.activity;

import com.taobao.shoppingstreets.activity.BaseActivity;

public class ArActivity extends BaseActivity {
}
