/*
 * Account contract: separate SMS requests for registering and for password recovery, with register
 * and findPwd calls that take tel, password and pcode.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface IUserPresenter {

    public void getRegSms(@NonNull String phone);

    public void getFindPwdSms(@NonNull String phone);

    public void register(@NonNull String tel, @NonNull String password, @NonNull String pcode);

    public void findPwd(@NonNull String tel, @NonNull String password, @NonNull String pcode);
}
