/*
 * One page of a list result from the server, along with whether more pages follow.
 */
package com.yz.android.wzx.mvvm.model;

import java.util.List;

/**
 * 分页列表：一页数据和是否最后一页
 */
public class PagingResponse<T> {

    /**
     * Callers stop requesting further pages once this is true.
     */
    public boolean lastPage;
    public List<T> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<T> getList() {
        return list;
    }
}
