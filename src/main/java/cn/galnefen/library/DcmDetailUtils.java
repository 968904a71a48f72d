/*
 * Writes the overlay text for a displayed medical image into corner TextViews that are found by id
 * in the given activity. Patient fields go top-left, and the institution plus modality-specific
 * acquisition lines go top-right. CT slice details go bottom-left. The modality comes from the
 * static DcmDecodeBit.modality, not from the arguments, so that field must hold the current
 * image's modality before this method is called.
 */
package cn.galnefen.library;

import android.app.Activity;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.Image;
import cn.galnefen.image.DcmDecodeBit;
import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.entity.StudyInfo;

/*
Description:详细文本信息维护类
 */
public class DcmDetailUtils {
    private static final String TAG = DcmDetailUtils.class.getSimpleName();

    /**
     * 添加下方影像显示的消息
     * @param imageNumber
     * @param study
     * @param image
     */
    public static void showDetails(Activity mActivity,
                                           StudyInfo study, Image image, int imageNumber, SeriesList seriesList) {

        TextView photo_top_left = (TextView) mActivity.findViewById(R.id.photo_top_left);
        TextView photo_top_right = (TextView) mActivity.findViewById(R.id.photo_top_right);
        TextView photo_bottom_left = (TextView) mActivity.findViewById(R.id.photo_bottom_left);
        TextView photo_bottom_right = (TextView) mActivity.findViewById(R.id.photo_bottom_right);

        String stringtopleft = "";
        String stringtopright;
        String bottomleft = "";

        // Must be non-null here, since equalsIgnoreCase is called on it below.
        String modality = DcmDecodeBit.modality;

        // A 19-character time is split at fixed offsets: characters 0–9 become the date line and
        // 11–18 the time line, dropping the separator at 10.
        if(image.getImage_time()!=null&&image.getImage_time().length()>0&&image.getImage_time().length()==19) {

            stringtopleft = study.getPatientName() + "\n" + study.getPatientSex() + " " + study.getPatientAge()
                    + "\n" + study.getPatientId() + "\n" + image.getImage_time().substring(0, 10) + "\n" + image.getImage_time().substring(11, 19);
        }else{
            stringtopleft = study.getPatientName() + "\n" + study.getPatientSex() + " " + study.getPatientAge()
                    + "\n" + study.getPatientId();
        }
        // Any modality not matched below shows only the institution here.
        stringtopright = study.getInstitution();

        // US/SC/RF and DR/CR/DX/XA/MG/OT add the same series and image lines to the top-right and
        // leave the bottom-left empty.
        if (modality.equalsIgnoreCase("US") || modality.equalsIgnoreCase("SC") || modality.equalsIgnoreCase("RF")) {
            stringtopright += "\nSe " + seriesList.getSeriesNo() + "\nIm" + imageNumber;
        } else if (modality.equalsIgnoreCase("DR") || modality.equalsIgnoreCase("CR")
                || modality.equalsIgnoreCase("DX") || modality.equalsIgnoreCase("XA")
                || modality.equalsIgnoreCase("MG") || modality.equalsIgnoreCase("OT")
                ) {
            stringtopright += "\nSe " + seriesList.getSeriesNo() + "\nIm" + imageNumber;
        } else if (modality.equalsIgnoreCase("CT")) {
            // CT puts tilt, slice position and slice index over total in the bottom-left, with
            // imageNumber as the index.
            bottomleft = "Tilt " + image.getTilt() + "°"+ "\n" + "Slice pos " + image.getPosition()+"\nScan Nr "+ seriesList.getSeriesNo() + "-Slice "
                    +  imageNumber + "/" + seriesList.getTotalImage();

            // CT adds kV and mAs, slice thickness and field of view, with units appended as plain
            // text.
            stringtopright += "\n" + image.getKvp() + "kv," + image.getExposure() + "mAs" + "\n" + "SliceTHK " + image.getSliceThk() + "mm" + "\n" + "FOV " + image.getFov() + "mm";
        } else if (modality.equalsIgnoreCase("MR")) {
            // MR puts the slice index over the series total, plus TE and TR, on the top-left below
            // the patient lines; bottom-left stays empty.
            stringtopleft += "\nScan Nr " + seriesList.getSeriesNo() + "-Slice "
                    +  imageNumber + "/" + seriesList.getTotalImage() + "\nTE " + image.getTe() + "ms TR "
                    + image.getTr() + "ms";
        }

        photo_top_left.setText(stringtopleft);
        photo_top_right.setText(stringtopright);
        // bottomleft starts empty on each call, so text left by a previous CT image is cleared.
        photo_bottom_left.setText(bottomleft);
    }
}
