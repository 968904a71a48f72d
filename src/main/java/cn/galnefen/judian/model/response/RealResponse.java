/*
 * Wraps a single Real object in a BaseResponse. It is held by reference and stays null until
 * setReal is called.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.model.entity.Real;

public class RealResponse extends BaseResponse {


    private Real real;

    public Real getReal() {
        return real;
    }

    public void setReal(Real real) {
        this.real = real;
    }
}
