/*
 * Writes direction letters onto the edge labels of a view from an image's orientation string, for
 * CT and MR images only. getOrientation splits the string into six numbers. It picks the strongest
 * of the first three for the right label and the strongest of the last three for the bottom label,
 * and turns each into a letter by its sign. It then places both letters on edges chosen by the
 * display rotation. getContentView separately returns the root view of an activity's layout.
 */
package cn.galnefen.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.Image;
import cn.galnefen.image.DcmDecodeBit;

public class ShowOrientation {
    private static final String TAG = ShowOrientation.class.getSimpleName();

    /**
     * Index i (0 to 2) is the letter for a positive value on axis i and index i + 3 the letter for
     * a negative one, so L pairs with R, P with A and H with F.
     */
    private static final String[] orientationStr = new String[]{"L", "P", "H", "R", "A", "F"};

    /**
     * Does nothing when the image or its orientation is null, the modality is neither CT nor MR,
     * or fewer than six parts are found; in those cases the labels keep their old text.
     * DcmDecodeBit.modality is shared static state and must be set to a non-null value before this
     * call. A part that is not a number makes Float.parseFloat throw.
     */
    public static void getOrientation(View view, Image image, float rotate) {
        if (image != null && image.getOrientation() != null) {
            if (!DcmDecodeBit.modality.trim().equalsIgnoreCase("CT")
                    && !DcmDecodeBit.modality.trim().equalsIgnoreCase("MR")) {
                return;
            }

            // The regex \\\\ matches one backslash, so values separated by backslashes and values
            // separated by slashes both split the same way below.
            String orientation = image.getOrientation().replaceAll("\\\\", "/");
            if (orientation != null) {
                String[] orientations = orientation.split("/");
                if (orientations.length >= 6) {
                    float nMax = 0;
                    String right = "";
                    for (int i = 0; i < 3; i++) {
                        if (strToAbsFloat(orientations[i]) > nMax) {
                            nMax = strToAbsFloat(orientations[i]);
                        }
                    }

                    // On a tie in absolute value the later index wins because the loop keeps
                    // overwriting right. Example: 0/-1/0 gives its maximum 1 at index 1, which is
                    // negative, so right = orientationStr[4] = "A". If all three are zero, every
                    // index ties, none is positive, and right ends as "F".
                    for (int i = 0; i < 3; i++) {
                        if (strToAbsFloat(orientations[i]) == nMax) {
                            if (strToFloat(orientations[i]) > 0) {
                                right = orientationStr[i];
                            } else {
                                right = orientationStr[i + 3];
                            }
                        }
                    }

                    // Reset so the maximum for the second triple does not start from the first
                    // triple's value.
                    nMax = 0;
                    String bottom = "";
                    for (int i = 3; i < 6; i++) {
                        if (strToAbsFloat(orientations[i]) > nMax) {
                            nMax = strToAbsFloat(orientations[i]);
                        }
                    }
                    for (int i = 3; i < 6; i++) {
                        if (strToAbsFloat(orientations[i]) == nMax) {
                            if (strToFloat(orientations[i]) > 0) {
                                // i - 3 maps indices 3..5 back to axes 0..2; the negative branch
                                // uses i directly because 3..5 are already the negative letters.
                                // Example: 0/0/0/0/0/1 gives bottom = orientationStr[2] = "H".
                                bottom = orientationStr[i - 3];
                            } else {
                                bottom = orientationStr[i];
                            }
                        }
                    }

                    // Clear all four labels first so a letter from a previous rotation does not
                    // stay on an edge that this rotation leaves empty.
                    resetTextView(view);

                    // Rotation must be exactly 0, 90, 180 or 270; any other value leaves all four
                    // labels blank. Each 90 step moves both letters one edge clockwise: right to
                    // bottom to left to top.
                    if (rotate == 0) {
                        ((TextView) view.findViewById(R.id.right_tv)).setText(right);
                        ((TextView) view.findViewById(R.id.bottom_tv)).setText(bottom);

                    } else if (rotate == 90) {
                        ((TextView) view.findViewById(R.id.bottom_tv)).setText(right);
                        ((TextView) view.findViewById(R.id.left_tv)).setText(bottom);
                    } else if (rotate == 180) {
                        ((TextView) view.findViewById(R.id.left_tv)).setText(right);
                        ((TextView) view.findViewById(R.id.top_tv)).setText(bottom);
                    } else if (rotate == 270) {
                        ((TextView) view.findViewById(R.id.top_tv)).setText(right);
                        ((TextView) view.findViewById(R.id.right_tv)).setText(bottom);
                    }
                }
            }
        }
    }

    /**
     * The view must contain all four label ids; a missing one makes findViewById return null and
     * the setText call throw.
     */
    private static void resetTextView(View view) {
        ((TextView) view.findViewById(R.id.top_tv)).setText("");
        ((TextView) view.findViewById(R.id.bottom_tv)).setText("");
        ((TextView) view.findViewById(R.id.left_tv)).setText("");
        ((TextView) view.findViewById(R.id.right_tv)).setText("");
    }

    private static Float strToAbsFloat(String str) {
        return Math.abs(Float.parseFloat(str));
    }

    private static Float strToFloat(String str) {
        return Float.parseFloat(str);
    }


    /**
     * Returns the first child of the window's android.R.id.content frame, which is the root of the
     * layout set with setContentView, or null if the frame has no child.
     */
    public static View getContentView(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout frameLayout = (FrameLayout) (viewGroup.findViewById(android.R.id.content));
        return frameLayout.getChildAt(0);

    }


}
