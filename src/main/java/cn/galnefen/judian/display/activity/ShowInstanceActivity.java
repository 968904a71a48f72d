/*
 * Test screen that shows the incoming instanceUuid on a button and, on each press, downloads the
 * image at urls[index] with OkHttp. The response bytes travel by Message to a Handler on the main
 * thread. That handler keeps the bytes in images, shows the decoded bitmap in the ImageView and
 * advances index around the urls array.
 */
package cn.galnefen.judian.display.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowInstanceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ShowInstanceActivity.class.getSimpleName();
    protected Button test;
    protected ImageView imageView;
    protected Toolbar toolbar;
    private String instanceUuid;
/**
 * Every downloaded image's bytes are appended here and kept for the activity's lifetime.
 */
List<byte[]> images= new ArrayList<>();
    /**
     * Advances only after a response is handled, so presses made before it arrives fetch the same
     * URL; with two urls it cycles 0, 1, 0.
     */
    int index = 0;
    String[] urls={"http://h.hiphotos.baidu.com/zhidao/pic/item/b8014a90f603738d2e6e43eab61bb051f919ecd6.jpg","http://www.xiufa.com/BJUI/plugins/kindeditor_4.1.10/attached/image/20160427/20160427020333_53464.png"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_instance);
        initView();
        instanceUuid = getIntent().getStringExtra("instanceUuid");
        test.setText(instanceUuid);
        initActionBar();
    }

    private void initView() {
        test = (Button) findViewById(R.id.instance_test);
        imageView = (ImageView) findViewById(R.id.show_instance_image_view);
        toolbar = (Toolbar) findViewById(R.id.show_instance_toolbar);
        test.setOnClickListener(this);
    }

    private void initActionBar() {
    }

    /**
     * 测试一下
     */
protected void onButton(){
    String url = urls[index];
    loadImage(url);
}
    private void loadImage(String url) {
        // Built on the thread that calls loadImage, which is the main thread when called from
        // onClick, so handleMessage can safely touch the ImageView.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] data= (byte[]) msg.obj;
                images.add(data);
                Bitmap bitmap=BitmapFactory.decodeByteArray(data,0,data.length);
                imageView.setImageBitmap(bitmap);
                index++;
                if(index==urls.length)index=0;
            }
        };
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the whole body is read into memory and handed
                // to the Handler as the message object.
                byte[] data=response.body().bytes();
                Message msg=new Message();
                msg.obj=data;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.instance_test:
                onButton();
                break;
        }
    }
}
