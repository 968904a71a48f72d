package cn.galnefen.view.edittextview;

/**
 * show the text values;
 */
public interface OnLeftNumberListener {

    /**
     * left number of text length
     * @param number
     */
    void showLeftNumber(int number);

}
