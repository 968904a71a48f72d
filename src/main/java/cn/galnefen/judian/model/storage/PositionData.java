/*
 * Five enum constants, each wrapping one Position built from a rank number (1 to 5) and a title.
 * The wrapped Position can be read, and can also be swapped through the setter.
 */
package cn.galnefen.judian.model.storage;

import cn.galnefen.judian.model.entity.Position;

public enum PositionData {

    DOCTOR1(new Position(1, "实习医生")),
    DOCTOR2(new Position(2, "住院医生")),
    DOCTOR3(new Position(3, "主治医师")),
    DOCTOR4(new Position(4, "副主任医师")),
    DOCTOR5(new Position(5, "主任医师"));

    Position position;

    public Position getPosition() {
        return position;
    }

    /**
     * Enum constants are single shared instances, so replacing the Position here changes what
     * getPosition returns for every user of that constant.
     */
    public void setPosition(Position position) {
        this.position = position;
    }

    PositionData(Position position) {
        this.position = position;
    }
}
