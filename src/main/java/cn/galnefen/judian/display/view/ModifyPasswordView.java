/*
 * One callback that reports whether a password change succeeded, along with a message.
 */
package cn.galnefen.judian.display.view;

public interface ModifyPasswordView {
    void changePasswordStatus(boolean result, String str);
}
