/*
 * Generic envelope for one server reply: a payload of type T, a status object, and optional paging
 * information.
 */
package com.evrinix.downstairsshop.model;

/**
 * 网络请求结果实体类
 */
public class HttpResqonse<T> {
    private T data;                    //数据实体
    private ResqonseStatus status;    //请求结果状态码

    /**
     * Starts null and stays so when the reply carries no paging block, so list callers must check
     * it before reading page values.
     */
    private PageResult paginated = null;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ResqonseStatus getStatus() {
        return status;
    }

    public void setStatus(ResqonseStatus status) {
        this.status = status;
    }

    public PageResult getPaginated() {
        return paginated;
    }

    public void setPaginated(PageResult paginated) {
        this.paginated = paginated;
    }
}
