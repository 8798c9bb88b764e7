/*
 * Plain code and message pair, filled by ProxyManager.newError.
 */
package com.torleren.proxy;

public class ProxyError {
    public int code;
    public String msg;
}
