package com.yz.android.wzx.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务类
 */

public class LYPushService extends PushService {
}
