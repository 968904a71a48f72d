/*
 * Connects a DcmViewer to its activity and adds text notes, highlight deletion, window presets and
 * screenshots on top of it. Most state is shared through static fields of DcmDecodeBit and
 * Constant: initdefault resets them, and the touch, preset and text handlers read and write them.
 * In text mode a touch puts an EditNoteText over image_layout. When that box loses focus,
 * non-empty text is stored in DrawCache.noteTextHashMap under the current image uuid and the box
 * is removed. When an image cannot be shown locally, the code opens a web view page and finishes
 * the current activity.
 */
package cn.galnefen.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.Image;
import cn.galnefen.entity.WindowEntity;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.library.FileUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.PresetTypeUtils;
import cn.galnefen.listener.OnEditFocusChangeListener;
import cn.galnefen.listener.OnRecyclerViewClickListener;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.listener.OnDrawBeginListener;
import cn.galnefen.photolib.judian.listener.OnDrawCleanListener;
import cn.galnefen.photolib.judian.listener.OnShowEditDialogListener;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.utils.AttributeSetUtils;
import cn.galnefen.utils.BitmapUtils;
import cn.galnefen.utils.SystemAPIUtils;
import cn.galnefen.view.EditDialog;
import cn.galnefen.view.EditNoteText;
import cn.galnefen.view.PresetDialog;
import cn.galnefen.activity.CommonWebViewActivity;
import cn.galnefen.webview.WebViewMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理dicom切片帮助类
 */
public class DcmViewUtils {
    /**
     * Log tag used for the focus-change and series-uuid debug messages.
     */
    private static String TAG = DcmViewUtils.class.getSimpleName();
    private Activity mActivity;
    private DcmViewer dcmViewer;
    /**
     * The reset entry of the preset dialog passes these to resetWl; this class reads them but
     * never assigns them.
     */
    public static   float initWindowWidth;
    public static float initWindowCenter;
    private AttributeSet attributeSet;
    /**
     * The note box created most recently; clearEditCache and initEditText act only on it.
     */
    private EditNoteText curentEditText;
    private RelativeLayout imageLayout;
    private EditDialog editDialog;
    /**
     * Width and center of the last preset picked from the dialog, as passed to resetWl.
     */
    public  static  float resetDistanceX;
    public  static  float resetDistanceY;
    private RelativeLayout deleteBtn;
    /**
     * Created on the first photoDefultSet call and reused by later calls.
     */
    private PresetDialog presetDialog;
    /**
     * Both views are looked up in the activity's current content view, so the utility must be
     * built after that view is set; the attribute set from activity_image is later passed to each
     * EditNoteText.
     */
    public DcmViewUtils(Activity mActivity,DcmViewer dcmViewer){
        this.dcmViewer =dcmViewer;
        this.mActivity = mActivity;
        attributeSet = AttributeSetUtils.getCurrentAttributeSet(mActivity, R.layout.activity_image);
        imageLayout = (RelativeLayout)mActivity.findViewById(R.id.image_layout);
        deleteBtn  = (RelativeLayout)mActivity.findViewById(R.id.bottom_menu_delete);

    }
    /**
     * The same activity is registered as all six viewer listeners; this parameter hides the
     * mActivity field.
     */
    public  void initListener(ImageActivity mActivity){
        dcmViewer.setOnSingleScrollListener(mActivity);
        dcmViewer.setCallBack(mActivity);
        dcmViewer.setOnDecodeListener(mActivity);
        dcmViewer.setRefreshListener(mActivity);
        dcmViewer.setOnScaleRatioChangeListener(mActivity);
        dcmViewer.setOnSingleTapListener(mActivity);

    }
    public  void drawTextListener(){
        dcmViewer.setOnDrawBeginListener(new OnDrawBeginListener() {
            @Override
            public void callback() {
                dcmViewer.invalidate();
            }

            @Override
            public void callback(float x1,float y1, float startX,float startY) {
                // Maps the touch point into the unrotated image frame around the screen centre. On
                // a 1080x1920 screen the centre is (540,960), and a touch at (640,960) gives
                // offsetX=100, offsetY=0. At 90 the point becomes (540,1060), at 180 it becomes (440,960), and
                // at 270 it becomes (540,860). Any other angle leaves the point unchanged.
                float centerX = DcmDecodeBit.screenWidth/2.0F;
                float centerY = DcmDecodeBit.screenHeigh/2.0F;
                float offsetX = x1-centerX;
                float offsetY = y1-centerY;
                float rotatedX=x1;
                float rotatedY=y1;
                if(DcmDecodeBit.rotate==90){
                    rotatedX = centerX - offsetY;
                    rotatedY = centerY + offsetX;
                }else if(DcmDecodeBit.rotate==180){
                    rotatedX=centerX -offsetX;
                    rotatedY=centerY -offsetY;
                }else if(DcmDecodeBit.rotate==270){
                    rotatedX=centerX+offsetY;
                    rotatedY=centerY-offsetX;
                }
//                调整随图片的方向而改变
                if (Constant.PhotoStatus == Constant.PHOTO_TEXT) {
                    Constant.clearClickData();
                    curentEditText = new EditNoteText(mActivity, attributeSet, rotatedX, rotatedY, startX, startY);
                    // A pivot of (0,0) makes the box turn by the image rotation around its
                    // top-left corner, so the text lines up with the rotated image.
                    curentEditText.setPivotX(0f);
                    curentEditText.setPivotY(0f);
                    curentEditText.setRotation(DcmDecodeBit.rotate);
                    // The handler acts on the box it is set on, not on a newer one in
                    // curentEditText.
                    final EditNoteText editText = curentEditText;
                    curentEditText.setmOnFocusChangeListener(new OnEditFocusChangeListener() {
                        @Override
                        public void onFocusChange(Boolean isFocus) {
                            LogUtils.d(TAG,"onFocusChange alex onTextChanged onFocusChange"+isFocus);
                            // A note is stored only if DrawCache reports the start position as new
                            // and the trimmed text is non-empty; the list for the current image
                            // uuid is created on first use.
                            if(DrawCache.isNewNoteText(editText.getStartX(), editText.getStartY())&&editText.getText().toString().trim().length()>0){
                                if(DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid)==null){
                                    DrawCache.noteTextHashMap.put(DrawCache.currentImageUuid,new ArrayList<>());
                                }
                                List<NoteText> noteTextList = DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid);
                                noteTextList.add(new NoteText(editText.getStartX(),editText.getStartY(),editText.getText().toString(), 0));
                            }
                            // The listener is detached before the box is removed, so this handler
                            // saves the box at most once.
                            editText.setmOnFocusChangeListener(null);
                            imageLayout.removeView(editText);
                            dcmViewer.invalidate();
                        }
                    });
                    dcmViewer.invalidate();
                    imageLayout.addView(curentEditText);
                    imageLayout.invalidate();
                }

            }
        });
        dcmViewer.setOnDrawCleanListener(new OnDrawCleanListener() {


            @Override
            public void clearInvalid() {
                initEditText();
            }

            @Override
            public void selectHighLight(final int index){
                ImageActivity.changeMenuType(mActivity, Constant.SHOW_LIST_MENU);
                deleteBtn.setVisibility(View.VISIBLE);
                dcmViewer.setHighLight(true, index);
                dcmViewer.invalidate();
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawCache.resetHighLightDraw(index);
                        deleteBtn.setVisibility(View.GONE);
                        dcmViewer.invalidate();
                    }
                });
            }
        });
    }
    /**
     * The text is emptied before focus is cleared, so if the focus handler runs it sees empty text
     * and stores no note.
     */
    public void clearEditCache(){

        if (curentEditText != null) {
            curentEditText.setText("");
            curentEditText.clearFocus();
        }
    }
    public  void initEditText(){
        if (curentEditText != null) {
            curentEditText.clearFocus();
        }
    }
    public void refresh(ImageActivity mActivity,String htmlPath){
            Intent intent = new Intent();
            if(SystemAPIUtils.getApiLev()>=19){
                intent.setClass(mActivity, CommonWebViewActivity.class);
            }else{
                intent.setClass(mActivity, WebViewMainActivity.class);
            }
            intent.putExtra("web_view_extra_url", "file://" + htmlPath);
            mActivity.startActivity(intent);
            mActivity.finish();
    }
    /**
     * Leaves highlight mode and returns touch handling to window adjustment.
     */
    public void resetDrawState() {
        Constant.IS_HIGH_LIGHT = false;
        Constant.PhotoStatus = Constant.PHOTO_WINDOW;
    }

    //    保存bitmap为文件
    public void saveBitmapToFile(List<Image> mImages) {
        dcmViewer.setDrawingCacheEnabled(true);
        Bitmap bitmap = dcmViewer.getDrawingCache();
        String path = FileUtils.SCREENSHOTPATH + mImages.get(DcmDecodeBit.index).getUuid() + ".png";
        BitmapUtils.saveBitmapToFile(path, bitmap);
        dcmViewer.setDrawingCacheEnabled(false);
        bitmap.recycle();
    }
    /**
     * With no raw file, the series uuid and session token are put into the viewImage page query
     * and the web viewer replaces this activity; otherwise a reload alert is shown.
     */
    public void handleMissingImageData(BaseActivity mActivity,SeriesList series,Image image,String sessionToken,String uuid){
        if(image.getRawFile()==null){
            Intent intent = new Intent();
            if(SystemAPIUtils.getApiLev()>=19){
                intent.setClass(mActivity, CommonWebViewActivity.class);
            }else{
                intent.setClass(mActivity, WebViewMainActivity.class);
            }
            String format = Configs.BASE_URL+"/viewImage/index.html?uuid=%s&token=%s";
            String url = String.format(format, series.getUuid(), sessionToken);
            LogUtils.d(TAG,"getImages uuid="+series.getUuid());
            intent.putExtra("web_view_extra_url", url);
            mActivity.startActivity(intent);
            mActivity.finish();
        }else{
            mActivity.showAlertDialog("下载图片错误，请重新加载");
        }
    }
    /**
     * Resets all shared decode and playback state before a new series: window values are zeroed,
     * negative mode is off, rotation and index go to 0, the play interval goes to 2000, and the
     * density scale is read again from the activity's dpi.
     */
    public void initdefault(Activity mActivity){
        DcmDecodeBit.isNegative=false;
        DcmDecodeBit.initNegative=false;
        DcmDecodeBit.MaxWW=0;
        DcmDecodeBit.CurrentWW=0;
        DcmDecodeBit.CurrentWL=0;
        Constant.PhotoStatus = Constant.PHOTO_WINDOW;
        Constant.PHOTO_SCALE=1.0f;
        Constant.PLAY_STATE = Constant.STOP_STATE;
        Constant.PHOTO_PLAYING = false;
        DcmDecodeBit.WindowChangeType=0;
        DcmDecodeBit.DensityScale = CommonUtil.getScaleValue(CommonUtil.getDensityDpi(mActivity));
        DcmDecodeBit.index=0;
        DcmDecodeBit.indexSize=0;
        DcmDecodeBit.playSpeed=0;
        DcmDecodeBit.playInterval=2000f;
        DcmDecodeBit.rotate=0;
    }
    /**
     * CT studies (case ignored) use preset_type2 and presetType 2; every other modality uses
     * preset_type1 and presetType 1. DcmDecodeBit.modality must be non-null.
     */
    public void photoDefultSet(final Activity mActivity){
        String [] presetNames=null;
        if(DcmDecodeBit.modality.equalsIgnoreCase("CT")){
            presetNames = mActivity.getResources().getStringArray(R.array.preset_type2);
            DcmDecodeBit.presetType=2;
        }else{
            presetNames = mActivity.getResources().getStringArray(R.array.preset_type1);
            DcmDecodeBit.presetType=1;
        }
        final List<String> preSet= Arrays.asList(presetNames);
        // Once the dialog exists, later calls only move its selected index; the name list given at
        // creation stays in the dialog.
        if(presetDialog==null){
            presetDialog = new PresetDialog(mActivity, preSet, DcmDecodeBit.defaultWidowIndex);
        }else{
            presetDialog.setCurrentIndex(DcmDecodeBit.defaultWidowIndex);
        }
        presetDialog.show();
        // The click handler is set after show and replaced on each call, and it records the chosen
        // index as the new default.
        presetDialog.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
            @Override
            public void onItemClick(int which) {
                DcmDecodeBit.defaultWidowIndex=which;
                // Item 9 (type 1) or 7 (type 2) sets negative mode to the opposite of its initial
                // value and calls setWl(0,0). Item 8 or 6 restores the initial negative flag and
                // window. Any other item looks up its width and center, e.g. presetType 2 with
                // item 3 uses getPresetType(2,3).
                if((DcmDecodeBit.presetType==1&&which==9)||(DcmDecodeBit.presetType==2&&which==7) ){
                    DcmDecodeBit.isNegative=DcmDecodeBit.initNegative?false:true;
                    dcmViewer.setWl(0,0);
                }else if((DcmDecodeBit.presetType==1&&which==8)||(DcmDecodeBit.presetType==2&&which==6)){
                    DcmDecodeBit.isNegative=DcmDecodeBit.initNegative;
                    dcmViewer.resetWl(initWindowWidth, initWindowCenter);
                }else{
                    DcmDecodeBit.isNegative=DcmDecodeBit.initNegative;
                    WindowEntity mWindow= PresetTypeUtils.getPresetType(DcmDecodeBit.presetType,which);
                    resetDistanceX = mWindow.getWindow_width();
                    resetDistanceY = mWindow.getWindow_center();
                    dcmViewer.resetWl(resetDistanceX, resetDistanceY);
                }
            }
        });
    }
    /**
     * Dismisses only a dialog that exists and is showing, so it can be called at any time.
     */
    public void closeDialogue(){
        if(presetDialog!=null&&presetDialog.isShowing()){
            presetDialog.dismiss();
        }
    }

    /**
     * A new EditDialog is built for each show request; the field holds only the latest one.
     */
    public void initEditDialogListener() {
        dcmViewer.setOnShowEditDialogListener(new OnShowEditDialogListener() {

            @Override
            public void showOnEditDialog() {
                editDialog = new EditDialog(mActivity, dcmViewer);
                editDialog.show();
            }
        });

    }

}
