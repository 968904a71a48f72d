/*
 * A city's numeric id and name, exposed through getters only.
 */
package cn.galnefen.judian.model.entity;

/**
 * 城市
 */
public class City {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
