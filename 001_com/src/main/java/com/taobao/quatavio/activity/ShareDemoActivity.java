/*
 * Demo screen that shares one fixed set of content to six targets. onCreate builds a single MShare
 * with content, image, title, url and a listener, and each button hands a different SHARE_MEDIA
 * value to it and calls share. The listener only logs each stage, and onActivityResult passes
 * results on to UMShareAPI.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.view.WhiteToolBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class ShareDemoActivity extends BaseActivity{

    private WhiteToolBar toolBar;
    private final static String TAG = "ShareDemo";
    private MShare share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_demo);
        // The status bar gets a solid white color instead of a translucent one.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white)); // 设置成白底


        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
            }
        });

        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixinCircle();
            }
        });

        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();

            }
        });

        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQZone();

            }
        });

        findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSina();
            }
        });

        findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDing();
            }
        });

        // One builder serves all six buttons, so every target receives the same title, content,
        // image and link; only the media changes from click to click.
        share = new MShare(ShareDemoActivity.this)
                .content("content")
                .image("https://img.example/tps/demo-2250-1260.png")
                .title("title")
                .url("http://www.boc.cn/sourcedb/whpj")
                .listener(umShareListener);


        toolBar = (WhiteToolBar)findViewById(R.id.toolbar);

        // 设置toolbar右侧按钮，标题
        toolBar.right1(R.string.topbar_scan).right2(R.string.topbar_car_icon).right3(R.string.topbar_msg_icon).title("示例商场");


    }

    /**
     * Each share method names its target with media and then starts the share.
     */
    private void shareWeixin(){
        share.media(SHARE_MEDIA.WEIXIN).share();
    }

    private void shareWeixinCircle(){
        share.media(SHARE_MEDIA.WEIXIN_CIRCLE).share();
    }

    private void shareQQ(){
        share.media(SHARE_MEDIA.QQ).share();

    }

    private void shareQZone(){
        share.media(SHARE_MEDIA.QZONE).share();

    }

    private void shareSina(){
        share.media(SHARE_MEDIA.SINA).share();

    }

    private void shareDing(){
        share.media(SHARE_MEDIA.DINGTALK).share();

    }

    /**
     * Logs each stage of a share with its platform; errors are logged without the Throwable.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.logD(TAG, "onStart: platform " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            LogUtil.logD(TAG, "success: platform " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {


            LogUtil.logD(TAG, "onError : platform " + platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.logD(TAG, "onCancel : platform " + platform);
        }
    };

    /**
     * Every result goes to UMShareAPI so the share SDK can finish the flows it started from this
     * activity and report to umShareListener; super.onActivityResult is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(ShareDemoActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
