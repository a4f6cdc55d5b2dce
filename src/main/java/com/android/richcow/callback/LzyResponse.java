/*
 * Generic envelope that Gson fills from each server reply. JsonConvert reads status to choose
 * success, login expiry or failure, and passes the whole object, data included, on to the
 * callback.
 */
package com.android.richcow.callback;

import java.io.Serializable;

/**
 * <p>描述：和服务端约定的数据格式
 * <p>例如返回数据格式如下：
 * <pre>
 * {
 * "status": 200,
 * "msg": "msg",
 * "data": { }
 * }
 * </pre>
 */
public class LzyResponse<T> implements Serializable {

    //注意，以下字段的类型，跟服务器返回的字段类型要保持一致，否则无法解析
    public int status;
    public String msg;
    public T data;
    public String error;

    /**
     * 为了实现Serializable
     */
    private static final long serialVersionUID = 5213230387175987834L;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + status +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
