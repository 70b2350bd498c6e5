/*
 * HTTP methods that HttpUtil maps onto OkHttp Request.Builder calls.
 */
package com.evrolor.linyiapp.ad.util.httputil;

/**
 * @Description: 请求类型
 */
public enum RequestTypeEnum {
    GET,
    POST,
    PUT,
    DELETE;
}
