package cn.galnefen.judian.model.entity;

/**
 * 医院
 */
public class Hosp {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same hospital when the ids match, so lists of linked hospitals can drop repeats.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Hosp && ((Hosp) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
