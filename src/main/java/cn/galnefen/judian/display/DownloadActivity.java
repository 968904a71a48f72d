/*
 * Activity registered as both a click listener and a download progress listener, receiving a
 * content length through onPreExecute and bytes read with a done flag through update.
 */
package cn.galnefen.judian.display;

import android.app.Activity;
import android.view.View;

import cn.galnefen.download.progress.ProgressResponseBody;

public class DownloadActivity extends Activity implements View.OnClickListener, ProgressResponseBody.ProgressListener {

    @Override
    public void onPreExecute(long contentLength) {

    }

    @Override
    public void update(long bytesRead, boolean done) {

    }


    @Override
    public void onClick(View v) {

    }

}
