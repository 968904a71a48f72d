package cn.galnefen.userinfo;

/**
 * A hospital of the doctor: the own one or a linked one.
 */
public class Hospital {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
