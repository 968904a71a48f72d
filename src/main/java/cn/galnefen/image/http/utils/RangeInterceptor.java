package cn.galnefen.image.http.utils;

import b.ab;
import b.t;
import b.z;

import java.io.IOException;

public class RangeInterceptor implements t {
    private long startPoints;

    public RangeInterceptor(long startPoints) {
        this.startPoints = startPoints;
    }

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        z request = chain.a();
        request = request.e()
                .b("RANGE", "bytes=" + startPoints + "-")
                .a();
        return chain.a(request);
    }
}
