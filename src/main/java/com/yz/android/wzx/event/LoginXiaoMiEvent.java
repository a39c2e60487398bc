package com.yz.android.wzx.event;

/**
 * 小米账号登录
 */
public class LoginXiaoMiEvent {
}
