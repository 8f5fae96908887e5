package com.alibaba.ariver.pay;

import android.content.Intent;

/** A cashier's pay result as its broadcast carries it (the status code under "resultStatus"). */
class ResultInfo {
    final String code;
    final String result;
    final String memo;
    final String extendIndo;
    final String openTime;
    final boolean netError;

    ResultInfo(Intent intent) {
        code = intent.getStringExtra("resultStatus");
        result = intent.getStringExtra("result");
        memo = intent.getStringExtra("memo");
        extendIndo = intent.getStringExtra("extendInfo");
        openTime = intent.getStringExtra("openTime");
        netError = intent.getBooleanExtra("netError", false);
    }
}
