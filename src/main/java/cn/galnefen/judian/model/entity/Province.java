/*
 * Province id and name that can only be read; nothing here assigns them.
 */
package cn.galnefen.judian.model.entity;

/**
 * 省份
 */
public class Province {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
