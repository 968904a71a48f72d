/*
 * Physician title whose id and name are fixed by the constructor, with getters only and no
 * setters.
 */
package cn.galnefen.judian.model.entity;

/**
 * 医师职称
 */
public class Position {
    private int id;
    private String name;

    public Position(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
