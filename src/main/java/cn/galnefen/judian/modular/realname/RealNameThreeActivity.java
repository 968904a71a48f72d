/*
 * Third step of real-name verification: it shows four document photos for a Real record parsed
 * from the "real" extra, lets the user replace each one through an image picker, uploads the
 * replacement and then saves the record. Each clickable frame is backed by a TakePic holding its
 * view id, request code and ImageView. onClick finds the TakePic by view id to start the picker,
 * and onActivityResult finds it by request code to decode, scale, show and upload the image. The
 * presenter's uploadPic callback writes the server path into the matching Real field, and save
 * sends the updated Real. realSaveSuccess posts "real_save_success" on EventBus, which
 * RealNameTwoActivity listens for so it can close as well.
 */
package cn.galnefen.judian.modular.realname;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.RefreshUtils;
import cn.galnefen.judian.display.view.RealNameThreeView;
import cn.galnefen.judian.model.entity.Real;
import cn.galnefen.judian.presenter.contract.IRealNameThreePresenter;
import cn.galnefen.judian.presenter.implement.RealNameThreePresenter;
import cn.galnefen.judian.util.IntentUtils;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.BitmapUtils;
import cn.galnefen.utils.ToastUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RealNameThreeActivity extends BaseActivity implements View.OnClickListener, RealNameThreeView {

    private static final String TAG = RealNameThreeActivity.class.getSimpleName();

    /**
     * The request codes tie a picker result back to its slot and, in uploadPic, to the Real field
     * it fills. They must stay distinct from each other.
     */
    private static final int ID_UP_REQUEST_ID = 1;
    private static final int ID_DOWN_REQUEST_ID = 2;
    private static final int ID_DOCTOR_WORK_REQUEST_ID = 3;
    private static final int ID_DOCTOR_LEVEL_REQUEST_ID = 4;

    /**
     * initData builds one TakePic per entry here, in this order. Both lookup maps need a key for
     * every id, or unboxing requestIdMap.get throws a NullPointerException.
     */
    private static int ids[] = {
            R.id.real_name_pic_id_up,
            R.id.real_name_pic_id_down,
            R.id.real_name_pic_id_doctor_work,
            R.id.real_name_pic_id_doctor_level
    };

    /**
     * Searched linearly by getTakePicById and getTakePicByRequest; the first match wins.
     */
    private List<TakePic> takePics = new ArrayList<>();
    /**
     * imageViewMap and requestIdMap are read only while initData builds takePics.
     */
    private Map<Integer, ImageView> imageViewMap = new HashMap<>();
    private Map<Integer, Integer> requestIdMap = new HashMap<>();

    protected ImageView idUpImage;
    protected ImageView idDownImage;
    protected ImageView idDoctorWorkImage;
    protected ImageView idDoctorLevelImage;
    private IRealNameThreePresenter presenter;
    private Real real;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_three);
        // initView must run before initData, because initData stores the ImageView fields in
        // imageViewMap; reversing the order would store nulls.
        initView();
        initBackBtn();
        initTitle();
        presenter = new RealNameThreePresenter(this);
        initData();
    }

    private void initView() {
        idUpImage = (ImageView) findViewById(R.id.real_name_pic_id_up_image);
        idDownImage = (ImageView) findViewById(R.id.real_name_pic_id_down_image);
        idDoctorWorkImage = (ImageView) findViewById(R.id.real_name_pic_id_doctor_work_image);
        idDoctorLevelImage = (ImageView) findViewById(R.id.real_name_pic_id_doctor_level_image);
        findViewById(R.id.real_name_save).setOnClickListener(this);
        findViewById(R.id.real_name_pic_id_up).setOnClickListener(this);
        findViewById(R.id.real_name_pic_id_down).setOnClickListener(this);
        findViewById(R.id.real_name_pic_id_doctor_work).setOnClickListener(this);
        findViewById(R.id.real_name_pic_id_doctor_level).setOnClickListener(this);
    }

    private void initData() {

        imageViewMap.put(R.id.real_name_pic_id_up, idUpImage);
        imageViewMap.put(R.id.real_name_pic_id_down, idDownImage);
        imageViewMap.put(R.id.real_name_pic_id_doctor_work, idDoctorWorkImage);
        imageViewMap.put(R.id.real_name_pic_id_doctor_level, idDoctorLevelImage);

        requestIdMap.put(R.id.real_name_pic_id_up, ID_UP_REQUEST_ID);
        requestIdMap.put(R.id.real_name_pic_id_down, ID_DOWN_REQUEST_ID);
        requestIdMap.put(R.id.real_name_pic_id_doctor_work, ID_DOCTOR_WORK_REQUEST_ID);
        requestIdMap.put(R.id.real_name_pic_id_doctor_level, ID_DOCTOR_LEVEL_REQUEST_ID);

        // one picture slot per clickable frame, keyed by view id and request code
        for(int id : ids){
            TakePic takePic = new TakePic();

            takePic.setId(id);
            // Integer is unboxed to int here, so this id must be a key of requestIdMap.
            int requestId = requestIdMap.get(id);
            takePic.setRequest(requestId);
            takePic.setImageView(imageViewMap.get(id));

            takePics.add(takePic);
        }

        String realString = getIntent().getStringExtra("real");
        // The JSON comes from RealNameTwoActivity.goNext. initImage dereferences real right away,
        // so the extra must be present.
        real = EntityUtils.gson.fromJson(realString,Real.class);
        initImage();

    }

    private void initImage() {
        // Each URL is Configs.UPLOAD_HOST followed by the relative path stored in Real; uploadPic
        // uses the same rule for new paths.
        GlideUtils.showGlideImage(activity, Configs.UPLOAD_HOST + real.getIdCardFrontPath(), R.mipmap.group_5_copy, idUpImage);
        GlideUtils.showGlideImage(activity, Configs.UPLOAD_HOST + real.getIdCardBackPath(), R.mipmap.group_5_copy, idDownImage);
        GlideUtils.showGlideImage(activity, Configs.UPLOAD_HOST + real.getCertificatePath(), R.mipmap.group_5_copy, idDoctorWorkImage);
        GlideUtils.showGlideImage(activity, Configs.UPLOAD_HOST + real.getPositionPath(), R.mipmap.group_5_copy, idDoctorLevelImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.real_name_pic_id_up:
            case R.id.real_name_pic_id_down:
            case R.id.real_name_pic_id_doctor_work:
            case R.id.real_name_pic_id_doctor_level:
                // All four frames share one handler, and the view id picks the slot.
                handleSelectPicture(v.getId());
                break;
            case R.id.real_name_save:
                save();
                break;
        }
    }

    private void handleSelectPicture(int id) {
        TakePic takePic = getTakePicById(id, takePics);
        if(takePic != null){
            // The slot's request code goes with the pick, so onActivityResult can match the result
            // back through getTakePicByRequest.
            IntentUtils.startImagePick(this, takePic.getRequest());
        }
    }

    /**
     * Returns the first slot whose view id matches, or null for an id not in ids, in which case no
     * picker starts.
     */
    private TakePic getTakePicById(int id, List<TakePic> takePics) {
        for(TakePic pic : takePics){
            if(id == pic.getId()){
                return pic;
            }
        }
        return null;
    }

    /**
     * Same search keyed by request code. It returns null for any code outside 1 to 4.
     */
    private TakePic getTakePicByRequest(int request, List<TakePic> takePics) {
        for(TakePic pic : takePics){
            if(request == pic.getRequest()){
                return pic;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick (any result other than RESULT_OK) leaves the slot and real unchanged.
        if(resultCode == RESULT_OK){
            try {
                setImageById(requestCode, data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private void setImageById(int request, Intent data) throws FileNotFoundException {
        // This loading dialog is dismissed in uploadPic on success or in error on failure.
        showLoadingDialog();
        final TakePic takePic = getTakePicByRequest(request, takePics);
        if(takePic != null){
            Uri imageUri = data.getData();
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapUtils.scaleDown(selectedImage);
            // The scaled bitmap is shown at once. uploadPic later reloads the slot from the
            // server path.
            takePic.getImageView().setImageBitmap(bitmap);
            // The request code is passed along, and uploadPic below treats its id argument as that
            // code to find the slot and the Real field.
            presenter.uploadPic(LoginShared.getAccessToken(this), request, bitmap);
        }

    }

    @Override
    public void error(String error) {
        // Only the dialog is updated; real keeps its previous path for the slot.
        dismissLoadingDialog();
        showDialog(error);
    }

    @Override
    public void uploadPic(int id, String path, Bitmap bitmap) {
        TakePic takePic = getTakePicByRequest(id, takePics);
        if(takePic != null && takePic.getImageView() != null){
            Log.i(TAG, "uploadPic: " + Configs.UPLOAD_HOST + path);
            takePic.getImageView().setImageBitmap(bitmap);
            GlideUtils.showGlideImage(activity,Configs.UPLOAD_HOST + path,R.mipmap.group_5_copy,takePic.getImageView());
        }
        // An id outside the four codes changes no field of real, but the dialog is still
        // dismissed.
        switch (id){
            case ID_UP_REQUEST_ID:
                real.setIdCardFrontPath(path);
                break;
            case ID_DOWN_REQUEST_ID:
                real.setIdCardBackPath(path);
                break;
            case ID_DOCTOR_WORK_REQUEST_ID:
                real.setCertificatePath(path);
                break;
            case ID_DOCTOR_LEVEL_REQUEST_ID:
                real.setPositionPath(path);
                break;
        }
        dismissLoadingDialog();
    }

    @Override
    public void realSaveSuccess() {
        // This string must match the one RealNameTwoActivity.onEvent compares against.
        EventBus.getDefault().post("real_save_success");
        AlertDialog dialog = AlertDialogUtils.dialog(this, "提示", "上传成功，请等候审核", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ToastUtils.show(RealNameThreeActivity.this,"上传成功");
                LoginShared.setStatus(RealNameThreeActivity.this,2);
                RefreshUtils.isFresh = true;
                finish();
            }
        });
        // The dialog cannot be cancelled, so its button is the only way out. That is what stores
        // status 2, sets RefreshUtils.isFresh and finishes.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void save(){
        // Sends the current Real with the stored access token, including paths that were not
        // replaced on this screen.
        presenter.save(LoginShared.getAccessToken(this),real);
    }
}
