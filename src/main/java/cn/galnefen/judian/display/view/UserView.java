/*
 * Receives the registration SMS response, and any other response as a BaseResponse.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.model.response.Sms;
import cn.galnefen.view.BaseView;

public interface UserView extends BaseView {
    void getRegSms(Sms sms);

    void getResponse(BaseResponse response);
}
