/*
 * Serializable wrapper around an insertion-ordered map from String keys to Dcm records; the map
 * stays null until set, and the getter returns the stored map itself.
 */
package cn.galnefen.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Description: dcm 的 hashmap
 */

public class DcmHashMap implements Serializable {

    private LinkedHashMap<String, Dcm> dcmHashMap;

    public LinkedHashMap<String, Dcm> getDcmHashMap() {
        return dcmHashMap;
    }

    public void setDcmHashMap(LinkedHashMap<String, Dcm> dcmHashMap) {
        this.dcmHashMap = dcmHashMap;
    }

    @Override
    public String toString() {
        return "DcmHashMap{" +
                "dcmHashMap=" + dcmHashMap +
                '}';
    }
}
