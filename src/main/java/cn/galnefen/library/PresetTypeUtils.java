/*
 * Returns a preset pair of window values chosen by a preset type and a position within it. Any
 * other type or position yields the pair (0, 0).
 */
package cn.galnefen.library;

import cn.galnefen.entity.WindowEntity;

/**
 * 窗宽窗位 预设模型
 */
public class PresetTypeUtils {

    /**
     * @param type     预设类型（1、2）
     * @param position 预设位置
     * @return 窗宽窗位
     */
    public static WindowEntity getPresetType(int type, int position) {
        // This is the fallback for an unknown type or position. Both values are 0.
        WindowEntity wl = new WindowEntity(0, 0);

        if (type == 1) {
            // Type 1 is a doubling series over positions 0–7, and the second value is always twice
            // the first. For example, position 3 gives (20*2^3, 40*2^3) = (160, 320).
            if (position == 0) {
                wl = new WindowEntity(20, 40);
            } else if (position == 1) {
                wl = new WindowEntity(40, 80);
            } else if (position == 2) {
                wl = new WindowEntity(80, 160);
            } else if (position == 3) {
                wl = new WindowEntity(160, 320);
            } else if (position == 4) {
                wl = new WindowEntity(320, 640);
            } else if (position == 5) {
                wl = new WindowEntity(640, 1280);
            } else if (position == 6) {
                wl = new WindowEntity(1280, 2560);
            } else if (position == 7) {
                wl = new WindowEntity(2560, 5120);
            }
        } else if (type == 2) {
            // Type 2 uses positions 0–5, each with its own pair. Position 4 has a negative first
            // value, and positions 2 and 5 give the same pair (40, 400).
            if (position == 0) {
                wl = new WindowEntity(300, 600);
            } else if (position == 1) {
                wl = new WindowEntity(40, 80);
            } else if (position == 2) {
                wl = new WindowEntity(40, 400);
            } else if (position == 3) {
                wl = new WindowEntity(300, 1500);
            } else if (position == 4) {
                wl = new WindowEntity(-400, 1500);
            } else if (position == 5) {
                wl = new WindowEntity(40, 400);
            }
        }
        return wl;
    }
}
