/*
 * Shows an edit box filled with the highlighted note's text. On sure, it writes the new text into
 * the stored note at Constant.reWriteIndex among the current image's notes in DrawCache, and into
 * the highlighted copy, then redraws the viewer.
 */
package cn.galnefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.galnefen.commonlib.R;
import cn.galnefen.image.DcmViewer;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.utils.DrawCache;

import java.util.ArrayList;

/**
 * 修改文字注释的对话框。
 * Opened by a second tap on a note: it edits the note at Constant.reWriteIndex of the current
 * image. An empty text leaves the note as it was.
 */
public class EditDialog extends Dialog implements View.OnClickListener {

    private DcmViewer dcmViewer;
    private EditText noteEt;

    public EditDialog(Activity activity, DcmViewer dcmViewer) {
        super(activity, R.style.ScheduleExitDialog);
        this.dcmViewer = dcmViewer;
        setContentView(R.layout.dialog_edit_note);
        noteEt = (EditText) findViewById(R.id.edit_note_et);
        if (Constant.noteText != null && Constant.noteText.getNote() != null) {
            noteEt.setText(Constant.noteText.getNote());
            // Puts the cursor at the end of the prefilled text.
            noteEt.setSelection(noteEt.getText().length());
        }
        findViewById(R.id.edit_note_cancel).setOnClickListener(this);
        findViewById(R.id.edit_note_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_note_sure) {
            // Stored untrimmed; trim is only used for the emptiness test.
            String note = noteEt.getText().toString();
            ArrayList<NoteText> noteTexts = DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid);
            int index = Constant.reWriteIndex;
            // Text of only spaces counts as empty. A missing note list, or an index outside it,
            // also leaves everything unchanged, and the dialog closes in every case.
            if (note.trim().length() > 0 && noteTexts != null && index >= 0 && index < noteTexts.size()) {
                noteTexts.get(index).setNote(note);
                // 高亮显示的是一份拷贝，也要改
                if (Constant.noteText != null) {
                    Constant.noteText.setNote(note);
                }
                // Redraws the viewer so the new text shows at once.
                dcmViewer.invalidate();
            }
        }
        dismiss();
    }
}
