// Stand-in for the rrorequest library's SimpleCallBack (not served by any registry).
package com.hellokiki.rrorequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reports a result through onSuccess and an error through onFailure.
 */
public abstract class SimpleCallBack<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
