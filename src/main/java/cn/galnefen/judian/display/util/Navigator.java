/*
 * Static helpers that each build an Intent for one target screen and start it from the Activity
 * passed in. Nested classes group the helpers by area. Their public key constants let the caller
 * and the started screen agree on extra names, and SettingFragment.showHelp uses the web view keys
 * directly. Every class here has a private constructor, so none of them can be instantiated.
 */
package cn.galnefen.judian.display.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.galnefen.judian.display.activity.LoginActivity;
import cn.galnefen.judian.display.activity.PatientInfoActivity;
import cn.galnefen.judian.display.activity.RegisterActivity;
import cn.galnefen.judian.modular.realname.SelectHospitalActivity;
import cn.galnefen.activity.CommonWebViewActivity;

public final class Navigator {

    private Navigator() {

    }

    public final static class WebViewNavigator {
        /**
         * Keys under which loadUrl stores the address and the title; any caller that fills the
         * intent itself must use these same strings.
         */
        public static final String EXTRA_URL = "web_view_extra_url";
        public static final String EXTRA_TITLE = "web_view_extra_title";

        private WebViewNavigator() {

        }

        /**
         * Both arguments go into the intent unchanged as string extras; nothing is checked or
         * encoded here.
         */
        public static void loadUrl(@NonNull Activity from, @NonNull String title, @NonNull String url) {
            Intent intent = new Intent(from, CommonWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            from.startActivity(intent);
        }
    }

    public final static class UserNavigator {
        public static final String USER_REGISTER_EXTRA_TYPE = "user_register_extra_type";
        /**
         * Register and forgot password open the same RegisterActivity and differ only in this int
         * under USER_REGISTER_EXTRA_TYPE, for example 2 for forgotPassword.
         */
        public static final int USER_REGISTER = 1;
        public static final int USER_FORGOT_PASSWORD = 2;

        private UserNavigator() {

        }

        public static void login(@NonNull Activity from) {
            Intent intent = new Intent(from, LoginActivity.class);
            from.startActivity(intent);
        }

        public static void register(@NonNull Activity from) {
            Intent intent = new Intent(from, RegisterActivity.class);
            intent.putExtra(USER_REGISTER_EXTRA_TYPE, USER_REGISTER);
            from.startActivity(intent);
        }

        public static void forgotPassword(@NonNull Activity from) {
            Intent intent = new Intent(from, RegisterActivity.class);
            intent.putExtra(USER_REGISTER_EXTRA_TYPE, USER_FORGOT_PASSWORD);
            from.startActivity(intent);
        }
    }

    public final static class PatientNavigator {
        public static final String EXTRA_STUDY_ID = "extra_study_id";
        public static final String EXTRA_FROM_QR_CODE= "extra_from_qr_code";

        private PatientNavigator() {

        }

        /**
         * Building the intent is left to PatientInfoActivity's own static methods, so these
         * helpers only forward the arguments.
         */
        public static void start(@NonNull Activity from, @NonNull String studyID) {
            PatientInfoActivity.show(from, studyID);
        }

        public static void startFromQrCode(@NonNull Activity from, @NonNull String code) {
            PatientInfoActivity.fromQrCode(from, code);
        }

    }

    public final static class SelectHospitalNavigator {
        private SelectHospitalNavigator() {

        }

        /**
         * Started for a result, so the outcome comes back to the caller's onActivityResult tagged
         * with this requestCode.
         */
        public static void selectHospital(@NonNull Activity from, int requestCode) {
            Intent intent = new Intent(from, SelectHospitalActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }
}
