/*
 * EditText that installs an input filter and a text watcher in every constructor and caps the text
 * at maxNumber characters. When the length goes over the cap, it deletes the character just before
 * the cursor. After each change it passes maxNumber minus the current length to an optional
 * OnLeftNumberListener. setMaxNumber changes the cap for later edits and reports the new cap right
 * away.
 */
package cn.galnefen.view.edittextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.galnefen.utils.InputFilterUtils;

/**
 * EditText that limits the text length and reports the characters left
 */
public class NumerEditTextView extends EditText{

    /**
     * Default cap of 400 characters, used until setMaxNumber is called.
     */
    private int maxNumber = 400;
    private OnLeftNumberListener onLeftNumberListener;
    private NumerEditTextView  numerEditTextView = this;
    public NumerEditTextView(Context context) {
        super(context);
        initEditeText(context);
    }

    public NumerEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditeText(context);
    }

    public NumerEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditeText(context);
    }

    /**
     * set max input text size
     * @param maxNumber max text size
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        // Reports the full cap, whatever text is already present.
        if(onLeftNumberListener != null){
            onLeftNumberListener.showLeftNumber(maxNumber);
        }
    }

    public OnLeftNumberListener getOnLeftNumberListener() {
        return onLeftNumberListener;
    }

    public void setOnLeftNumberListener(OnLeftNumberListener onLeftNumberListener) {
        this.onLeftNumberListener = onLeftNumberListener;
    }

    public void initEditeText(final Context context){
        // setFilters replaces any filters set from XML, such as a maxLength, with the single
        // filter from InputFilterUtils.
        numerEditTextView.setFilters(new InputFilter[] { InputFilterUtils.getInputFilter(context)});
        numerEditTextView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = maxNumber - s.length();
                selectionStart = numerEditTextView.getSelectionStart();
                selectionEnd = numerEditTextView.getSelectionEnd();
                // With the cap at 400, typing a 401st character at the end leaves the cursor at
                // 401, so delete(400, 401) removes just that character.
                if (temp.length() > maxNumber) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // The cursor is saved before setText, because setText moves the selection. It
                    // goes where the removed character was, e.g. back to 400 in the example above.
                    int tempSelection = selectionStart - 1;
                    numerEditTextView.setText(s);
                    numerEditTextView.setSelection(tempSelection);
                }
                if(onLeftNumberListener != null){
                    onLeftNumberListener.showLeftNumber(number);
                }
            }
        });
    }
}
