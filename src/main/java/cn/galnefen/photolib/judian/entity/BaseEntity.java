package cn.galnefen.photolib.judian.entity;

import java.io.Serializable;

/**
 * 测量图形的基类：保存图形的状态。
 * Status 0 is a settled shape, 1 a shape being edited, 2 a shape whose value is computed once
 * more. Serializable, because the per-image shape maps are sent to SaveCtValuesService in an
 * Intent.
 */
public class BaseEntity implements Serializable {

    private float status;

    public float getStatus() {
        return status;
    }

    public void setStatus(float status) {
        this.status = status;
    }
}
