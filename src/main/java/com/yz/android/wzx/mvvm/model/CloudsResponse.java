package com.yz.android.wzx.mvvm.model;

/**
 * 云盘文件列表（分页）
 */
public class CloudsResponse extends PagingResponse<CloudResponse> {
}
