package cn.galnefen.download.expection;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

import cn.galnefen.library.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * RetryWhenNetworkException is for retrying network request when network's unavailable or timeout.<br/>
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG=RetryWhenNetworkException.class.getSimpleName();
    /**
     * Defaults: 3 retries, first wait 3000 ms, each later wait 3000 ms longer.
     */
    private int count = 3;//重试次数
    private long delay = 3000;//延时，单位毫秒
    private long increaseDelay = 3000;//叠加延时

    public RetryWhenNetworkException() {

    }

    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    public RetryWhenNetworkException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        // Each error is paired with an index from Observable.range(1, count + 1). The pair is wrapped so the
        // next step sees both.
        return observable.zipWith(Observable.range(1, count + 1), new Func2<Throwable, Integer, Wrapper>() {
            @Override
            public Wrapper call(Throwable throwable, Integer index) {
                LogUtils.d(TAG, "RetryWhenNetworkException call call");
                return new Wrapper(throwable, index);
            }
        }).flatMap(new Func1<Wrapper, Observable<?>>() {
            @Override
            public Observable<?> call(Wrapper wrapper) {
                LogUtils.d(TAG, "RetryWhenNetworkException call");
                // Only connection failures and timeouts with an index up to count get a wait. Any
                // other error, or index count + 1, goes to Observable.error(throwable).
                if ((wrapper.throwable instanceof ConnectException
                        || wrapper.throwable instanceof SocketTimeoutException
                        || wrapper.throwable instanceof TimeoutException)
                        && wrapper.index < count + 1) { //如果超出重试次数也抛出错误，否则默认是会进入onCompleted
                    // Wait grows linearly: with defaults, indices 1, 2, 3 wait 3000, 6000, 9000
                    // ms.
                    return Observable.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(wrapper.throwable);
            }
        });
    }

    private class Wrapper {
        private int index;
        private Throwable throwable;

        public Wrapper(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
            LogUtils.d(TAG, "RetryWhenNetworkException call call Wrapper");
        }
    }


}
