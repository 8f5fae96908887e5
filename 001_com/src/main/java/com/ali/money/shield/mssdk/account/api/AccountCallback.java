package com.ali.money.shield.mssdk.account.api;

import com.alibaba.wlc.service.judge.bean.JudgeResult;

/** Told the account risk judgement once it is refreshed (or the stored one, when that fails). */
public interface AccountCallback {
    void onResult(JudgeResult result);
}
