/*
 * Response type extending BaseResponse with a list of DrawInfo shapes that stays null until set.
 */
package cn.galnefen.entity;

import cn.galnefen.image.http.response.BaseResponse;

import java.util.List;

public class DrawInfos extends BaseResponse {
	private List<DrawInfo> drawInfoList;// 图形实体对象

	public List<DrawInfo> getDrawInfoList() {
		return drawInfoList;
	}

	public void setDrawInfoList(List<DrawInfo> drawInfoList) {
		this.drawInfoList = drawInfoList;
	}

}
