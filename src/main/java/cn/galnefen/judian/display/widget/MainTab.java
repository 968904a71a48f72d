/*
 * Lists the main screen's four tabs, each pairing a string resource for its label, a drawable
 * resource for its icon and the Fragment class to show.
 */
package cn.galnefen.judian.display.widget;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.fragment.MyPatientFragment;
import cn.galnefen.judian.display.fragment.PatientFragment;
import cn.galnefen.judian.display.fragment.PersonalCenterFragment;
import cn.galnefen.judian.display.fragment.SettingFragment;

/**
 * 主界面底部的标签：名称、图标（选中与未选中两种状态）和对应的 Fragment，按顺序排列
 */
public enum MainTab {

    PATIENT_LIST(R.string.patient_list, R.drawable.tab_patient_list, PatientFragment.class),

    MY_PATIENT(R.string.my_patient, R.drawable.tab_my_patient, MyPatientFragment.class),

    PERSONAL_CENTER(R.string.personal_center, R.drawable.tab_personal_center, PersonalCenterFragment.class),

    /**
     * values() returns the constants in this declaration order, so reordering them changes any
     * loop over values().
     */
    SETTING(R.string.setting, R.drawable.tab_setting, SettingFragment.class);

    /**
     * Both are resource ids, not the text or image themselves; they must be resolved through a
     * Context.
     */
    private final int resName;
    private final int resIcon;
    /**
     * Class<?> accepts any class, so nothing at compile time checks that clz is a Fragment.
     */
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
