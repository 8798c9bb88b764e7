/*
 * Stand-in for an ad SDK that BstConfig calls (it can't be had here): the members BstConfig
 * uses, doing nothing.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
