/*
 * Static helpers that set the icons of the image drawing menu, looked up by view id in the given
 * Activity. resetSelectMenu returns the icons to their unselected images and adapts the menu to
 * the modality, and refreshSelectMenu then marks the icon of one drawing type. resetIconText shows
 * the text icon as enabled or disabled, and initSelectMenu resizes the icons on phones. No state
 * is kept; each call reads and writes the views directly.
 */
package cn.galnefen.image;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galnefen.base.AppController;
import cn.galnefen.commonlib.R;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.LogUtils;
import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.view.InterceptLinearLayout;

public class ImageUtils {
    private static String TAG = ImageUtils.class.getSimpleName();


    /**
     * modality and isWindow must be non-null: the first is dereferenced and the second is unboxed.
     */
    public static void resetSelectMenu(Activity activity, String modality, Boolean isWindow) {
        // The check ignores case, so "us" also takes the first branch. That branch hides four
        // icons and centres the menu; the other branch only swaps images and never changes
        // visibility, so icons hidden by an earlier US call stay hidden. The scope and oval icons
        // share one image in both the unselected and the selected state.
        if (modality.equalsIgnoreCase("US")) {
            ((ImageView) activity.findViewById(R.id.icon_window)).setVisibility(View.GONE);
            ((ImageView) activity.findViewById(R.id.icon_circle_point)).setVisibility(View.GONE);
            ((ImageView) activity.findViewById(R.id.icon_circle_scope)).setVisibility(View.GONE);
            ((ImageView) activity.findViewById(R.id.icon_oval_circle)).setVisibility(View.GONE);
            // The cast requires the menu layout to carry FrameLayout params; the object is changed
            // in place and set back so the view picks up the centred gravity.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((InterceptLinearLayout) activity.findViewById(R.id.select_menu_layout)).getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            ((InterceptLinearLayout) activity.findViewById(R.id.select_menu_layout)).setLayoutParams(layoutParams);
        } else {
            ((ImageView) activity.findViewById(R.id.icon_window)).setImageResource(R.mipmap.icon_window_width_bef);
            ((ImageView) activity.findViewById(R.id.icon_circle_point)).setImageResource(R.mipmap.icon_ct_bef);
            ((ImageView) activity.findViewById(R.id.icon_circle_scope)).setImageResource(R.mipmap.icon_ct_m_bef);
            ((ImageView) activity.findViewById(R.id.icon_oval_circle)).setImageResource(R.mipmap.icon_ct_m_bef);
        }
        ((ImageView) activity.findViewById(R.id.icon_text)).setImageResource(R.mipmap.icon_text_bef);
        ((ImageView) activity.findViewById(R.id.icon_mes_long)).setImageResource(R.mipmap.icon_mes_long_bef);
        ((ImageView) activity.findViewById(R.id.icon_mes_anglie)).setImageResource(R.mipmap.icon_mes_anglie_bef);
        ((ImageView) activity.findViewById(R.id.icon_shape)).setImageResource(R.mipmap.icon_shape_bef);


        // This runs after the resets above, so the window icon ends selected; in the US branch it
        // is still GONE, so the change is not seen.
        if (isWindow) {
            ((ImageView) activity.findViewById(R.id.icon_window)).setImageResource(R.mipmap.icon_window_width_selected);
        }
    }


    /**
     * 重置 选择编辑文本
     *
     * @param activity activity
     */
    public static void resetIconText(Activity activity, ImageView iconText) {
        // The image follows the enabled state of the view passed in, but is applied to the
        // icon_text view found in the activity; the two match only if the caller passes that view.
        LogUtils.d(TAG, "resetIconText " + iconText.isEnabled());
        if (iconText.isEnabled()) {
            ((ImageView) activity.findViewById(R.id.icon_text)).setImageResource(R.mipmap.icon_text_bef);
        } else {
            ((ImageView) activity.findViewById(R.id.icon_text)).setImageResource(R.mipmap.icon_text_un);

        }
    }

    /**
     * Marks only the icon for the drawing type as selected and clears no other icon. An unknown flag
     * changes nothing.
     */
    public static void refreshSelectMenu(Activity activity, int type) {

        // If two Constant values were equal, only the earlier branch would run. A caller that
        // wants a single selected icon resets the others first, for example with resetSelectMenu.
        if (type == Constant.PHOTO_LONG) {
            ((ImageView) activity.findViewById(R.id.icon_mes_long)).setImageResource(R.mipmap.icon_mes_long_selected);
        } else if (type == Constant.PHOTO_ANGLE) {
            ((ImageView) activity.findViewById(R.id.icon_mes_anglie)).setImageResource(R.mipmap.icon_mes_anglie_selected);
        } else if (type == Constant.PHOTO_WINDOW) {
            ((ImageView) activity.findViewById(R.id.icon_window)).setImageResource(R.mipmap.icon_window_width_selected);
        } else if (type == Constant.PHOTO_RECTANGULAR) {
            ((ImageView) activity.findViewById(R.id.icon_shape)).setImageResource(R.mipmap.icon_shape_selected);
        } else if (type == Constant.PHOTO_TEXT) {
            ((ImageView) activity.findViewById(R.id.icon_text)).setImageResource(R.mipmap.icon_text_selected);
        } else if (type == Constant.PHOTO_CIRCLE_POINT) {
            ((ImageView) activity.findViewById(R.id.icon_circle_point)).setImageResource(R.mipmap.icon_ct_selected);
        } else if (type == Constant.PHOTO_CIRCLE_SCOPE) {
            ((ImageView) activity.findViewById(R.id.icon_circle_scope)).setImageResource(R.mipmap.icon_ct_m_selected);
        } else if (type == Constant.PHOTO_OVAL_CIRCLE) {
            ((ImageView) activity.findViewById(R.id.icon_oval_circle)).setImageResource(R.mipmap.icon_ct_m_selected);
        }

    }


    /**
     * 初始化 选择菜单
     */
    public static void initSelectMenu(Activity activity) {


        // When AppController.isPhone is false, the sizes from the layout are left as they are.
        if (AppController.isPhone) {
            // Integer division splits the screen width into seven slots and drops the remainder:
            // 1080 / 7 gives 154.
            int itemWidth = CommonUtil.getScreenWidth(activity) / 7;

            float widthPx = CommonUtil.dip2px(activity, itemWidth);
            float heightPx = CommonUtil.dip2px(activity, activity.getResources().getDimension(R.dimen.select_menu_height));
            // The cast requires icon_mes_long to have LinearLayout params; its height is the
            // reference for all eight icons.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) activity.findViewById(R.id.icon_mes_long)).getLayoutParams();

            // lp.height is taken as a height in pixels. Example: widthPx 300, heightPx 150 and
            // lp.height 100 give ratio 1.5 and width 200.
            float ratio = heightPx / lp.height;
            float width = widthPx / ratio;

            // A zero width falls back to the width already in the layout. This happens, for
            // example, when lp.height is 0, the ratio becomes infinite and the division yields 0.
            width = width == 0 ? lp.width : width;
            // One new params object, with the computed width and the original height, is shared by
            // all eight icons below, so they end up the same size.
            lp = new LinearLayout.LayoutParams((int) (width), lp.height);
            ((ImageView) activity.findViewById(R.id.icon_mes_long)).setLayoutParams(lp);

            ((ImageView) activity.findViewById(R.id.icon_mes_anglie)).setLayoutParams(lp);
            ((ImageView) activity.findViewById(R.id.icon_window)).setLayoutParams(lp);
            ((ImageView) activity.findViewById(R.id.icon_shape)).setLayoutParams(lp);
            ((ImageView) activity.findViewById(R.id.icon_text)).setLayoutParams(lp);
            ((ImageView) activity.findViewById(R.id.icon_circle_point)).setLayoutParams(lp);
            ((ImageView) activity.findViewById(R.id.icon_circle_scope)).setLayoutParams(lp);
            ((ImageView) activity.findViewById(R.id.icon_oval_circle)).setLayoutParams(lp);
        }

    }
}
