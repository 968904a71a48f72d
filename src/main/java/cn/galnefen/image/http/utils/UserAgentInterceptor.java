package cn.galnefen.image.http.utils;

import b.ab;
import b.t;
import b.z;

import java.io.IOException;

public class UserAgentInterceptor implements t {
    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        z request = chain.a();
        request = request.e()
                .b("User-Agent", "okhttp")
                .a();
        return chain.a(request);
    }
}
