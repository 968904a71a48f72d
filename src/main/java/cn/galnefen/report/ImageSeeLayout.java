/*
 * Provides the image-findings page of the report dialogue: a text box with an apply-template link
 * and a see-image link. Template text comes in through setEditextContent and is appended below any
 * existing text. getImageSeeText returns what is typed, and setReadAndWrite locks the page.
 */
package cn.galnefen.report;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.view.ReportDialogue;

public class ImageSeeLayout extends LinearLayout implements View.OnClickListener {
    private  ImageActivity mContext;
    private String token;
    private   ReportDialogue reportDialogue;
    private View view;
    private EditText imageSeeEt;
    /*应用模板*/
    private final TextView applyModeTextView;
    /*查看图像*/
    private final TextView seeImage;

    /**
     * The links get their listeners while the views are looked up, and the page is added filling
     * this layout.
     */
    public ImageSeeLayout(ImageActivity context, String token, ReportDialogue reportDialogue) {
        super(context);
        LayoutParams ll = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContext = context;
        this.token = token;
        this.reportDialogue = reportDialogue;
        view = LayoutInflater.from(context).inflate(R.layout.layout_image_see_fragment, null, true);
        applyModeTextView = (TextView) view.findViewById(R.id.apply_model);
        applyModeTextView.setOnClickListener(this);
        seeImage = (TextView) view.findViewById(R.id.see_image);
        seeImage.setOnClickListener(this);
        imageSeeEt = (EditText) view.findViewById(R.id.image_see_et);
        addView(view, ll);
    }

    public String getImageSeeText() {
        return imageSeeEt.getText().toString();
    }

    /**
     * Disabling is one-way; the see-image link is left enabled so the dialogue can still be
     * hidden.
     */
    public void setReadAndWrite(boolean isCan) {
        if (!isCan) {
            imageSeeEt.setEnabled(false);
            applyModeTextView.setEnabled(false);
        }
    }

    public void setEditextContent(String content) {
        // Null or empty content is skipped; otherwise it replaces an empty box or is appended
        // after a newline, e.g. "X" then "Y" gives X and Y on separate lines.
        if (content != null && !"".equals(content)) {
            if ("".equals(imageSeeEt.getText().toString())) {
                imageSeeEt.setText(content);
            } else {
                imageSeeEt.setText(imageSeeEt.getText().toString() + "\n" + content);
            }
        }
    }

    public void clearEditText() {
        imageSeeEt.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_model) {
            // The host activity opens the template screen.
            mContext.jumpToAddModelActivity();
        } else if (id == R.id.see_image) {
            // Hides the report dialogue to reveal the images.
            reportDialogue.hide();
        }
    }
}
