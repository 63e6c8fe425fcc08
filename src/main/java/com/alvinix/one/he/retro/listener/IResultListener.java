/*
 * Receives either a decoded result or a Throwable for one asynchronous request.
 */
package com.alvinix.one.he.retro.listener;

public interface IResultListener<T> {
    void onFailure(Throwable t);
    void onSuccess(T result);
}
