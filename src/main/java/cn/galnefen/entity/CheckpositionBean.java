/*
 * Mutable pair of a position name and whether it is checked; both come from the constructor and
 * can change through the setters, with no null check on the name.
 */
package cn.galnefen.entity;

public class CheckpositionBean {

	/**
	 * 序位名称
	 */
	private String positionName;

	/**
	 * 是否选中
	 */
	private boolean isChecked;

	public CheckpositionBean(String positionName, boolean isChecked) {
		super();
		this.positionName = positionName;
		this.isChecked = isChecked;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
