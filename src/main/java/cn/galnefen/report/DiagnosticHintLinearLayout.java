/*
 * Provides the diagnostic-hint page of the report dialogue: an editable text box, an
 * apply-template link and a see-image link. Template text arrives through setEditextContent and is
 * appended line by line. Callers read the result with getDidiagnosticHintText and can lock the
 * page with setReadAndWrite.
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

public class DiagnosticHintLinearLayout extends LinearLayout implements View.OnClickListener {

    private  ImageActivity mContext;
    private  String token;
    private  ReportDialogue reportDialogue;
    private  View view;
    private  EditText diagnosticHintEt;
    /*应用模板*/
    private final TextView applyModeTextView;
    /*查看图像*/
    private final TextView seeImage;

    /**
     * Each link's listener is attached as soon as the link is found; the inflated page is then
     * added at match-parent size.
     */
    public DiagnosticHintLinearLayout(ImageActivity context, String token, ReportDialogue reportDialogue) {
        super(context);
        LayoutParams ll = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContext = context;
        this.token = token;
        this.reportDialogue = reportDialogue;
        view = LayoutInflater.from(context).inflate(R.layout.layout_diagnostic_hint_fragment, null, true);
        applyModeTextView =(TextView) view.findViewById(R.id.apply_model);
        applyModeTextView.setOnClickListener(this);
        seeImage=(TextView) view.findViewById(R.id.see_image);
        seeImage.setOnClickListener(this);
        diagnosticHintEt = (EditText) view.findViewById(R.id.diagnostic_hint_et);
        addView(view, ll);
    }

    public String getDidiagnosticHintText() {
        return diagnosticHintEt.getText().toString();
    }

    /**
     * Only disables, and the see-image link stays enabled, so the dialogue can still be hidden on
     * a read-only report.
     */
    public void setReadAndWrite(boolean isCan){
        if(!isCan){
            diagnosticHintEt.setEnabled(false);
            applyModeTextView.setEnabled(false);
        }
    }

    public void setEditextContent(String content){
        // Null or empty content is ignored; otherwise it fills an empty box or goes on a new line,
        // so "A" followed by "B" gives A and B on two lines.
        if(content!=null&&!"".equals(content)){
            if("".equals(diagnosticHintEt.getText().toString())){
                diagnosticHintEt.setText(content);
            }else{
                diagnosticHintEt.setText(diagnosticHintEt.getText().toString()+"\n"+content);
            }
        }
    }

    public void clearEditText(){
        diagnosticHintEt.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_model) {
            // Template choice is handed to the host activity.
            mContext.jumpToAddModelActivity();
        } else if (id == R.id.see_image) {
            // Hides the report dialogue so the images behind it can be seen.
            reportDialogue.hide();
        }
    }
}
