package cn.galnefen.download.rxjava;

import c.a.b.a_2;
import c.e_2;

public class SchedulersCompat {

    /**
     * One shared instance serves every T; the unchecked cast holds because call never uses the
     * element type.
     */
    private static final e_2.c_2 ioTransformer = new e_2.c_2() {
        @Override
        public Object call(Object o) {
            return ((e_2<?>) o).b(c.g.a_2.c())
                    .a(a_2.a());
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> e_2.c_2<T, T> applyIoSchedulers() {
        return (e_2.c_2<T, T>) ioTransformer;
    }
}
