/*
 * Uploads crash log files from FileUtils.CRASH_PATH. isCrashInfoExist lists that folder and, when
 * it holds files, passes them with the token to uploadCrashInfo. uploadCrashInfo sends each file
 * in its own multipart request along with device and app version fields, and deletes the file once
 * that request succeeds.
 */
package cn.galnefen.library;

import android.content.Context;
import android.os.Build;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import cn.galnefen.crash.CrashClient;
import cn.galnefen.crash.CrashInfoBaseResponse;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/*
Description:上传崩溃日志的信息格式化内容
 */
public class CrashInfoUtils {
    private static String TAG = CrashInfoUtils.class.getSimpleName();


    /*
     判断信息目录下是否有崩溃日志
     */
    public static void isCrashInfoExist(Context context,String token) {
        File file = new File(FileUtils.CRASH_PATH);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            List<File> fileList = Arrays.asList(files);
            /*上传*/
            if(files.length>0) {
                uploadCrashInfo(context,token, fileList);
            }
        }
    }

    /*
    上传崩溃日志接口
    */
    public  static void uploadCrashInfo(final Context context,final String token, List<File> files){
        String version = Integer.toString(CommonUtil.getVersionCode(context));
        // A null token sends nothing and leaves every file in place.
        if(token!=null) {
            for (final File f : files) {
                if (f != null) {
                    // One call per file, carrying the token, manufacturer, model, Android release,
                    // app version code and the file itself, sent with no media type.
                    Call<CrashInfoBaseResponse> call = CrashClient.crashService.upLoadCrashInfo(MultipartBody.Part.createFormData("token", token),
                            MultipartBody.Part.createFormData("phoneBrand", Build.MANUFACTURER),
                            MultipartBody.Part.createFormData("phoneModel", Build.MODEL),
                            MultipartBody.Part.createFormData("phoneVersion", Build.VERSION.RELEASE),
                            MultipartBody.Part.createFormData("appVersion", version),
                            MultipartBody.Part.createFormData("files", f.getName(), RequestBody.create(null, f)));
                    // enqueue is asynchronous, so this method returns before any upload finishes;
                    // each callback captures its own final f.
                    call.enqueue(new BaseCallBackAdapter<CrashInfoBaseResponse>() {

                        @Override
                        protected boolean ok(CrashInfoBaseResponse response) {
                            // Deleting only after a successful reply keeps failed logs in the
                            // folder, to be sent again on a later call.
                            if (f.exists()) {
                                CommonUtil.deleteFolderFile(f.getPath(), true);
                            }
                            return false;
                        }

                        @Override
                        protected boolean error(String error) {
                            return false;
                        }
                    });
                }
            }
        }

    }



}
