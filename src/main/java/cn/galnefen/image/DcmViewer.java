/*
 * A PhotoView that turns a DICOM image's pixel bytes into a displayed bitmap and draws overlays on
 * top of it. setData stores the image and bytes, then runs SyncThread, which writes or extracts
 * the payload into a per-image folder under FileUtils.SAVEPATH, records it through
 * DcmDatabaseManager and posts a message code to UpdateHandler. The handler then decodes and shows
 * the bitmap, hands an HTML path to the RefreshHtmlListener, polls an unfinished 7z extraction, or
 * shows the error bitmap. Decode settings and results pass through static fields of DcmDecodeBit
 * and Constant, so window changes, decoding and onDraw all read the same state.
 */
package cn.galnefen.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Image;
import cn.galnefen.entity.Un7zEntity;
import cn.galnefen.library.BitmapTools;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.FileUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.MathCaculateUtils;
import cn.galnefen.listener.OnScaleRatioChangeListener;
import cn.galnefen.listener.RefreshHtmlListener;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.listener.OnDecodeListener;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.photoview.PhotoView;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;
import cn.galnefen.un7z.AndUn7z;
import cn.galnefen.utils.unzip.UnZip;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

/*
 * 显示 dcm 
 * */
public class DcmViewer extends PhotoView {
	private static final String TAG = DcmViewer.class.getSimpleName();
	/**
	 * Holds the last message code posted to mHandler; resetHandler checks it.
	 */
	private int sign;
	private OnDrawUtils drawUtils;
	private Context mContext;
	private float screenWidth;
	private float screenHeight;
	private RefreshHtmlListener refreshListener;
	private Bitmap mBitmap;
	/**
	 * Message codes that UpdateHandler dispatches on; they only need to differ from each other.
	 */
	private int refresh = 0x111;
	private int refreshAgain = 0x555;
	private int refreshHtml = 0x222;
	private int noRefresh = 0x444;
	/**
	 * Path of the HTML file that SyncThread wrote for an image of type 5; the refreshHtml message
	 * passes it to refreshListener.
	 */
	private String htmlWeb="";
	private Bitmap errorBitmap;
	/**
	 * Pixel bytes of the current image. A successful 7z extraction replaces them with the
	 * extracted file's bytes. They are set to null after a failed decode or the error display, and
	 * refresh then skips decoding.
	 */
	private byte[] data;
	private String studyUid;
	private String seriesUid;
	private int seriesNumber;
	/**
	 * Set by getUnzipData when reading an extracted file runs out of memory. It is reset at the
	 * start of each SyncThread run, and refresh reads it to show the low-memory dialog.
	 */
	public Boolean isOutOfMemory = false;
	/**
	 * True when data.length equals height × width × bytes per pixel, as computed by formatIsImage.
	 */
	private Boolean isImageIntegrity = true;
	private DcmBitmapDecoder dcmBitmapDecoder;
	private UpdateHandler mHandler;
	private Runnable mRunnable;
	private SyncThread synThread;
	private OnScaleRatioChangeListener onScaleRatioChangeListener;
	private Image mImage;
	private OnDecodeListener onDecodeListener;

	public OnScaleRatioChangeListener getOnScaleRatioChangeListener() {
		return onScaleRatioChangeListener;
	}

	public void setOnScaleRatioChangeListener(
			OnScaleRatioChangeListener onScaleRatioChangeListener) {
		this.onScaleRatioChangeListener = onScaleRatioChangeListener;
	}

	public void setRefreshListener(RefreshHtmlListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	public RefreshHtmlListener getRefreshListener() {
		return refreshListener;
	}
	public OnDecodeListener getOnDecodeListener() {
		return onDecodeListener;
	}

	public void setOnDecodeListener(OnDecodeListener onDecodeListener) {
		this.onDecodeListener = onDecodeListener;
	}

	public DcmViewer(Context context) {
		this(context, null);
		this.mContext = context;
		LogUtils.d(TAG, "DcmViewer");
	}

	public DcmViewer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		LogUtils.d(TAG, "setData DcmViewer 2");
	}

	/**
	 * Casts the context to Activity here and in getDeviceInfo, so the view must be created with an
	 * Activity context.
	 */
	public DcmViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawUtils = new OnDrawUtils((Activity) getContext());
		this.mContext = context;
		this.errorBitmap = BitmapTools.creatErrorBitmap(mContext,
				R.mipmap.icon_img_tip_ind);
		dcmBitmapDecoder = new DcmBitmapDecoder(context);
		// getHandler creates the handler lazily. A Handler built without a Looper argument binds
		// to the Looper of the constructing thread, so messages run on that thread.
		mHandler = getHandler();
		// One SyncThread is reused for every image. A Thread can be started only once, so setData
		// starts it the first time and calls run directly after that.
		synThread = new SyncThread();
		LogUtils.d(TAG, "DcmViewer defStyle");
		// recycleImage posts this runnable to ask for garbage collection once the current message
		// finishes. destoryImage removes it and collects at once.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				System.gc();
			}
		};
	}

	public void setResetMatrix(boolean isResetMatrix) {
		PhotoViewAttacher.isResetMatrix = isResetMatrix;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow recycles it, so a view attached again needs a new one.
		if (errorBitmap.isRecycled()) {
			this.errorBitmap = BitmapTools.creatErrorBitmap(mContext,
					R.mipmap.icon_img_tip_ind);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!errorBitmap.isRecycled()) {
			errorBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 单例获得handler对象
	 * 
	 * @return
	 */
	public UpdateHandler getHandler() {
		// Uses the AsyncTask class object as a lock, so two threads calling at the same time still
		// create only one handler.
		synchronized (AsyncTask.class) {
			if (mHandler == null) {
				mHandler = new UpdateHandler();
			}
			return mHandler;
		}
	}
	/**
	 * Reads the whole extracted file into the data field. On OutOfMemoryError it only sets the
	 * flag, and the field keeps and returns its previous value.
	 */
	private byte[] getUnzipData(String filePath) {
		try {
			data = UnZip.getBytesFromFile(new File(filePath));
		} catch (OutOfMemoryError error) {
			isOutOfMemory = true;
		}
		return data;
	}
	/**
	 * Records the file as a finished download, with fileLength as both the downloaded size and the
	 * total size, tagged with the current seriesNumber.
	 */
	private void unpackSuccess(String studyUid,String seriesUid,String uuid,String filePath,String localPath,int fileLength,int type){
	    DcmDatabaseManager.addDownloadFile(DownloadUtils.getDcmEntity(studyUid, seriesUid, uuid, filePath, localPath, DownloadUtils.DownloadState.FINISH, fileLength,fileLength, type, seriesNumber));
	}
	/**
	 * 设置bitmap背景
	 * 
	 * @param bitmap
	 */
	private void setBitmapBackground(Bitmap bitmap) {
		@SuppressWarnings("deprecation") Drawable drawable = new BitmapDrawable(bitmap);
		setBackground(drawable);
	}

	/**
	 * 设置bitmap
	 * 
	 * @param bitmap
	 */
	private void setBitmap(Bitmap bitmap) {
		long start = new Date().getTime();
		setImageBitmap(bitmap);
		long end=new Date().getTime();
		Log.d(TAG, "渲染: "+(end-start));
		LogUtils.d(TAG, "DcmViewer UpdateHandler handleMessage");
	}

	/**
	 * Dispatches on msg.what. Codes other than the four known ones are ignored.
	 */
	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == refresh) {
				refresh();
			} else if (msg.what == refreshHtml) {
				if (refreshListener != null) {
					refreshListener.refresh(htmlWeb);
				}
			} else if (msg.what == refreshAgain) {
				refreshAgain(msg);
			} else if (msg.what == noRefresh) {
				showNoRefresh();
			}
		}

		/**
		 * Handles type 0 images. It clears the bitmap and data, shows the error bitmap as the
		 * background, reports the decode as finished and marks it failed.
		 */
		private void showNoRefresh() {
			recycleImage();
			data = null;
			setBitmapBackground(errorBitmap);
			if (onDecodeListener != null) {
				onDecodeListener.decodeFinish();
			}
			DcmDecodeBit.decodeSuccess = false;
		}

		/**
		 * Polls every 100 ms, resending the same bundle, until the extraction directory holds a
		 * file. It then loads the first entry, deletes the temporary archive, records it as
		 * finished and posts a refresh. A bundle without the paths ends polling.
		 */
		private void refreshAgain(Message msg) {
			Boolean isUn7z = false;
			Bundle bundle = msg.getData();
			if(bundle!=null){
				String savePath=bundle.getString(Un7zEntity.SavePath);
				File file=(File) bundle.getSerializable(Un7zEntity.File);
				String archivePath=bundle.getString(Un7zEntity.FilePath);
				if (savePath != null && file != null&&archivePath!=null) {
					File outFile = new File(savePath);
					String[] fileNames = outFile.list();
					if (fileNames != null && fileNames.length > 0) {
						data = getUnzipData(savePath + fileNames[0]);
						// Here the extracted file's length is recorded, whereas SyncThread records
						// the archive's length before replacing data.
						int filelength=data.length;
						file.delete();
						unpackSuccess(studyUid, seriesUid, mImage.getUuid(), savePath + fileNames[0], file.getPath(), filelength, mImage.getImageType());
						isUn7z = true;
						
					}
				}
				if (isUn7z) {
					sign = refresh;
					mHandler.sendEmptyMessage(sign);
				} else if (savePath != null && file != null && archivePath != null) {
					Message mess = new Message();
					mess.what = refreshAgain;
					mess.setData(bundle);
					mHandler.sendMessageDelayed(mess, 100);
				}
			}
		}
	}

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	private CallBack mCallBack;

	/**
	 * Receives the absolute window width and center after setWl or resetWl. Both call it without a
	 * null check, so setCallBack must come first.
	 */
	public interface CallBack {
		void windowsCallBack(float window_width, float window_center);
	}

	/**
	 * The final call clears every queued message and runnable on mHandler, including a pending 7z
	 * poll and a posted GC request.
	 */
	private void resetHandler() {
		if (sign == refresh) {
			mHandler.removeMessages(sign);
		} else if (sign == refreshAgain) {
			mHandler.removeMessages(sign);
		} else if (sign == refreshHtml) {
			mHandler.removeMessages(sign);
		} else if (sign == noRefresh) {
			mHandler.removeMessages(sign);
		}
		mHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Cancels any refresh or retry still queued for the previous image before the fields are
	 * replaced. The first call starts this viewer's SyncThread. Later calls run its body directly
	 * on the calling thread, so they finish before this method returns.
	 */
	public synchronized void setData(Image image, byte[] data,
			String studyUid, String seriesUid, int seriesNumber)
			throws IOException, SQLException {
		// The field writes wait for a run still in progress, which reads them under the
		// thread's lock.
		synchronized (synThread) {
			resetHandler();
			this.data = data;
			this.mImage = image;
			this.studyUid = studyUid;
			this.seriesUid = seriesUid;
			this.seriesNumber = seriesNumber;
			// Publishes the new image's uuid in a static field of DrawCache.
			DrawCache.currentImageUuid = image.getUuid();
			LogUtils.d(TAG, "syncThread syncThread" + synThread.getState());
			if (synThread.getState() == Thread.State.NEW) {
				synThread.start();
			} else {
				synThread.run();
			}
			LogUtils.d(TAG, "syncThread syncThread run" + synThread.getState());
		}
	}

	/**
	 * 设置对比度
	 * 
	 * @param window_width
	 * @param window_center
	 */
	public void setWl(float window_width, float window_center) {
		if(mImage.getWindow_width()+window_width<0){
			mImage.setWindow_width(0);
			window_width=0;
		}
		mImage.setWindow_width(mImage.getWindow_width() + window_width);
		mImage.setWindow_center(mImage.getWindow_center() + window_center);
		// Copies the values into DcmDecodeBit's static current width and level before refresh
		// decodes again.
		setDcmSize(mImage.getWindow_width(), mImage.getWindow_center());
		mCallBack.windowsCallBack(mImage.getWindow_width(),
				mImage.getWindow_center());
		refresh();
	}

	/**
	 * 设置对比度
	 * 
	 * @param window_width
	 * @param window_center
	 */
	public void resetWl(float window_width, float window_center) {
		mImage.setWindow_width(window_width);
		mImage.setWindow_center(window_center);
		setDcmSize(window_width, window_center);
		mCallBack.windowsCallBack(window_width, window_center);
		refresh();
	}

	/**
	 * 释放bitmap
	 */
	public void recycleImage() {
		// Detaches the bitmap from the view before recycling it, so the view never draws a
		// recycled bitmap.
		setBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			mHandler.post(mRunnable);
		}
	}

	/**
	 * 释放bitmap并立即回收内存
	 */
	public void destoryImage() {
		// Also drops queued messages, removes the posted GC request and collects at once.
		resetHandler();
		setBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			mHandler.removeCallbacks(mRunnable);
			System.gc();
		}
	}

	/**
	 * 获得窗宽
	 * 
	 * @return
	 */
	public float getWindowWidth() {
		return mImage.getWindow_width();
	}

	/**
	 * 获得窗位
	 * 
	 * @return
	 */
	public float getWindowCenter() {
		return mImage.getWindow_center();
	}

	protected void setDcmSize(float window_width, float window_center) {
		DcmDecodeBit.CurrentWW = window_width;
		DcmDecodeBit.CurrentWL = window_center;
	}
    /**
     * Sets the bit depth to 8 when BitStored is 8 and to 16 otherwise; type 3 then forces 24. Type
     * 1 sets negative display with window change type 0. Type 2 is non-negative, with window
     * change type 1 at 8 bits and 0 otherwise. Type 3 is non-negative with window change type 1.
     * Any other type leaves isNegative and WindowChangeType as they were.
     */
    public  static void formatDcmDecodeBit(Image image)
    {
        if(image.getBitStored() == 8)
        {
        	DcmDecodeBit.mDecodeBit = 8;
        }
        else
        {
        	DcmDecodeBit.mDecodeBit = 16;
        }
        if (image.getImageType() == 1)
        {
        	DcmDecodeBit.isNegative = true;
        	DcmDecodeBit.initNegative = DcmDecodeBit.isNegative;
        	DcmDecodeBit.WindowChangeType = 0;
        }
        else if (image.getImageType() == 2
                && DcmDecodeBit.mDecodeBit == 8)
        {
        	DcmDecodeBit.isNegative = false;
        	DcmDecodeBit.initNegative = DcmDecodeBit.isNegative;
        	DcmDecodeBit.WindowChangeType = 1;
        }
        else if (image.getImageType() == 2
                && DcmDecodeBit.mDecodeBit != 8)
        {
        	DcmDecodeBit.isNegative = false;
        	DcmDecodeBit.initNegative = DcmDecodeBit.isNegative;
        	DcmDecodeBit.WindowChangeType = 0;
        }
        else if (image.getImageType() == 3)
        {
        	DcmDecodeBit.isNegative = false;
        	DcmDecodeBit.initNegative = DcmDecodeBit.isNegative;
        	DcmDecodeBit.mDecodeBit = 24;
        	DcmDecodeBit.WindowChangeType = 1;
        }
    }
    /**
     * Applies the same depth and window-change-type rules as formatDcmDecodeBit but leaves
     * isNegative and initNegative untouched.
     */
    public static void formatBitStored(Image image){
	    if(image.getBitStored() == 8) {
	        DcmDecodeBit.mDecodeBit = 8;
	    } else {
	        DcmDecodeBit.mDecodeBit = 16;
	    }
	    if (image.getImageType() == 1) {
	        DcmDecodeBit.WindowChangeType = 0;
	    } else if (image.getImageType() == 2
	            && DcmDecodeBit.mDecodeBit == 8) {
	        DcmDecodeBit.WindowChangeType = 1;
	    }  else if (image.getImageType() == 2
	            && DcmDecodeBit.mDecodeBit != 8) {
	        DcmDecodeBit.WindowChangeType = 0;
	    } else if (image.getImageType() == 3) {
	        DcmDecodeBit.mDecodeBit = 24;
	        DcmDecodeBit.WindowChangeType = 1;
	    }
	} 
	/**
	 * Computes the expected byte count. Example: a 512 × 512 image at 16 bits expects 512 × 512 ×
	 * 2 = 524288 bytes, and any other data.length marks it incomplete. A depth outside 8, 16 and
	 * 24 leaves fileSize at 0.
	 */
	private void formatIsImage() {
		int fileSize=0;
		formatBitStored(mImage);
		if (DcmDecodeBit.mDecodeBit == 8) {
			fileSize=mImage.getHeight()*mImage.getWidth();
			
		}else if(DcmDecodeBit.mDecodeBit == 16){
			fileSize=mImage.getHeight()*mImage.getWidth()*2;
		} else if (DcmDecodeBit.mDecodeBit == 24) {
			fileSize=mImage.getHeight()*mImage.getWidth()*3;
		}
		if(data!=null){
			LogUtils.d(TAG, "formatIsImage fileSize="+fileSize+"  data.length="+mImage.getHeight()+"  "+mImage.getWidth());
			LogUtils.d(TAG, "formatIsImage fileSize="+fileSize+"  data.length="+data.length+" DcmDecodeBit.mDecodeBit="+DcmDecodeBit.mDecodeBit);
		}
		if (data != null && fileSize == data.length) {
			isImageIntegrity = true;
		} else {
			isImageIntegrity = false;
		}
	}
	/**
	 * Recycles the old bitmap, checks integrity, then decodes. A decoder exception is caught and
	 * leaves mBitmap null, which leads to the error path. When data is null nothing is drawn and
	 * onDecodeListener is not told.
	 */
	private synchronized void refresh() {
		isImageIntegrity = true;
		recycleImage();
		formatIsImage();
		dcmBitmapDecoder.setIsOutOfMemory(false);
		if(data!=null){
			dcmBitmapDecoder.setDcmBit(mImage, data);
			try{
			mBitmap = dcmBitmapDecoder.decode();
			}catch(Exception e){
				e.printStackTrace();
			}
			// The low-memory dialog casts the context to BaseActivity. Data is dropped, so later
			// refreshes skip decoding until setData runs again.
			if (dcmBitmapDecoder.getIsOutOfMemory()||isOutOfMemory) {
				((BaseActivity)getContext()).showAlertDialog("内存不足,请释放更多内存");
				data = null;
				DcmDecodeBit.decodeSuccess = false;
			} else {
				if (mBitmap != null && isImageIntegrity) {
					// Clears any earlier error background, so it does not show behind the decoded
					// image.
					setBitmapBackground(null);
					setBitmap(mBitmap);
					DcmDecodeBit.decodeSuccess = true;
				} else {
					data = null;
					setBitmap(null);
					setBitmapBackground(errorBitmap);
					DcmDecodeBit.decodeSuccess = false;
				}
			}
			if(onDecodeListener!=null){
				onDecodeListener.decodeFinish();
			}
		}	
	}
	/**
	 * 设置高亮
	 * @param isHighLight
	 * @param highLightIndex 高亮颜色索引
	 */
	public void setHighLight(Boolean isHighLight,int highLightIndex){
		Constant.IS_HIGH_LIGHT=isHighLight;
		Constant.HIGH_LIGHT_INDEX=highLightIndex;
	}
	/**
	 * Caches the screen metrics in Constant and in fields. onDraw calls it only while a cached
	 * size is still zero.
	 */
	private void getDeviceInfo() {
		Constant.SCREEN_DENSITY = CommonUtil.getScaleValue(CommonUtil
				.getDensityDpi((Activity) getContext()));
		Constant.SCREEN_HEIGHT = CommonUtil
				.getScreenHeight((Activity) getContext());
		Constant.SCREEN_WIDTH = CommonUtil
				.getScreenWidth((Activity) getContext());
		screenHeight=Constant.SCREEN_HEIGHT;
		screenWidth=Constant.SCREEN_WIDTH;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// matrixValue[0] is the matrix's x scale. It is published to Constant.PHOTO_SCALE and, for
		// window change type 0, reported to the listener alongside the ratio derived from it.
		float[] matrixValue = new float[9];
		Matrix matrix=getSupportMatrix();
		matrix.getValues(matrixValue);
		Constant.PHOTO_SCALE= matrixValue[0];
		// Concatenating the display matrix makes the overlays that drawUtils draws follow the
		// image's zoom and pan.
		canvas.concat(matrix);
		if(screenWidth==0||screenHeight==0){
			getDeviceInfo();
		}
		if (mImage != null) {
			if (onScaleRatioChangeListener != null&&DcmDecodeBit.WindowChangeType==0) {
				onScaleRatioChangeListener.scaleChange(MathCaculateUtils.changeScaleRatio(matrixValue[0],mImage,screenWidth),matrixValue[0]);
			}
			drawUtils.setData(mImage, data);
			drawUtils.onDraw(canvas);
		}
	}
	public class SyncThread extends Thread {
		private Bundle bundle;
		@Override
		public synchronized void run() {
			if (mImage != null) {// 直接使用Image初始化结果，渲染文件
				Boolean isUn7z = false;
				// Clears any bundle from an earlier run, so a stale retry is never sent.
				bundle = null;
				try {
					FileUtils.initImageDir();
					String savePath = FileUtils.SAVEPATH + mImage.getUuid() + "/";// 本地
					isOutOfMemory = false;
					isImageIntegrity = true;
					LogUtils.d(TAG, "SyncThread setData image" + mImage);
					LogUtils.d(TAG, "SyncThread setData image type "
							+ mImage.getImageType() + "  "
							+ mImage.getRawFile());
					// Type 0 stores nothing; the finally block shows the error image.
					if (mImage.getImageType() == 0) {
						LogUtils.d(TAG, "SyncThread setData image type 0");
					} else if (mImage.getImageType() == 5) {
						File saveDir = new File(savePath);
						if (!saveDir.exists()) {
							saveDir.mkdirs();
						}
						final String htmlPath = savePath
								+ mImage.getUuid() + ".html";
						FileUtils.byteToFile(data, htmlPath);
						htmlWeb=htmlPath;
						unpackSuccess(studyUid, seriesUid, mImage.getUuid(), htmlPath, htmlPath, data.length, mImage.getImageType());
					} else if (mImage.getRawFile() != null
							&& mImage.getRawFile().endsWith("7z")) {
						File file = UnZip.getFileFromBytes(data, mImage.getUuid());// 生成临时文件
						AndUn7z.extract7z(file.getPath(), savePath);// 解壓
						File outFile = new File(savePath);
						String[] fileNames = outFile.list();
						if (fileNames != null && fileNames.length > 0&& data!=null) {
							// Keeps the archive's length before data is replaced by the extracted
							// bytes, so the record stores the compressed size.
							int fileLength=data.length;
							data = getUnzipData(savePath + fileNames[0]);// 重新获得解压之后文件二进制数据


							file.delete();
							// 解壓以后放入到數據庫
							unpackSuccess(studyUid, seriesUid, mImage.getUuid(), savePath + fileNames[0], file.getPath(), fileLength, mImage.getImageType());
							isUn7z = true;// 解压缩成功与否
						}
						 // When extraction left the folder empty, the bundle carries the paths
						 // that UpdateHandler's polling needs.
						 if (!isUn7z) {// 解压缩未完成，交给handler重试
							 bundle=new Bundle();
						     bundle.putString(Un7zEntity.SavePath, savePath);
						     bundle.putString(Un7zEntity.FilePath, file.getPath());
						     bundle.putSerializable(Un7zEntity.File, file);
							}
					} else if (mImage.getRawFile() != null
							&& mImage.getRawFile().endsWith("raw")) {
						LogUtils.d(TAG, "SyncThread setData image raw raw");
						File saveDir = new File(savePath);
						if (!saveDir.exists()) {
							saveDir.mkdirs();
						}
						final String rawPath = savePath
								+ mImage.getUuid() + ".raw";
						FileUtils.byteToFile(data, rawPath);
						unpackSuccess(studyUid, seriesUid, mImage.getUuid(), rawPath, rawPath, data.length, mImage.getImageType());

					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					// Runs even after an IOException and picks the message from the image type and
					// file suffix. A 7z that was not extracted sends the bundle for polling. A
					// file ending in neither 7z nor raw, for types other than 0 and 5, sends
					// nothing.
					if (mImage.getImageType() == 0) {
						sign = noRefresh;
						mHandler.sendEmptyMessage(sign);
					} else if (mImage.getImageType() == 5) {
						sign = refreshHtml;
						mHandler.sendEmptyMessage(sign);
					} else if (mImage.getRawFile() == null) {
						// no file to decode
					} else if (mImage.getRawFile().endsWith("7z") && isUn7z) {
						sign = refresh;
						mHandler.sendEmptyMessage(sign);
					} else if (mImage.getRawFile().endsWith("raw")) {
						sign = refresh;
						mHandler.sendEmptyMessage(sign);
					}else if (mImage.getRawFile().endsWith("7z") && !isUn7z) {// 解压缩未完成
						Message msg = new Message();
						msg.what = refreshAgain;
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				}
			}
		}
	}
}
