/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.taobao.quatavio.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

}
