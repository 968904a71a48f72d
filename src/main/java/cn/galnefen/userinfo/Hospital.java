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
     * Same hospital when the ids match (SearchActivity drops duplicates by this).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Hospital && ((Hospital) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
