/*
 * Holds a doctor's id and name; only the name can be read, and toString prints both fields.
 */
package cn.galnefen.judian.model.entity;

/**
 * 报告医生或审核医生.
 */
public class Doctor {
    private int id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Doctor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
