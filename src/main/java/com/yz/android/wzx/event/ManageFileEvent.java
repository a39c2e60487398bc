/*
 * EventBus event carrying a file-management mode string.
 */
package com.yz.android.wzx.event;

/**
 * 文件管理模式："show" 退出管理（显示底部导航），"hide" 进入管理（隐藏底部导航），"refresh" 结束管理
 */
public class ManageFileEvent {

    /**
     * One of "show", "hide" or "refresh", compared as a plain string.
     */
    public String eventType;

    public ManageFileEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
