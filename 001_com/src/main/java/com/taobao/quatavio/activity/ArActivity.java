package com.taobao.quatavio.activity;

/**
 * Adds nothing to BaseActivity, so all behaviour comes from the base class.
 */
public class ArActivity extends BaseActivity {
}
