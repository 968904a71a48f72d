/*
 * Supplies one shared RxJava transformer that subscribes an Observable on the io scheduler and
 * delivers its items on the Android main thread.
 */
package cn.galnefen.download.rxjava;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class SchedulersCompat {

    private static final Observable.Transformer ioTransformer = new Observable.Transformer() {
        @Override
        public Object call(Object o) {
            return ((Observable<?>) o).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        // The unchecked cast holds because subscribeOn and observeOn never change the item type,
        // so one raw instance can serve every T.
        return (Observable.Transformer<T, T>) ioTransformer;
    }
}
