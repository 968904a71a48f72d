/*
 * Names one image by its study, series and image uids; the constructor sets them and setters can
 * change them. It defines no equals or hashCode, so two instances with equal uids are still
 * distinct keys in hash collections.
 */
package cn.galnefen.entity;

public class DownloadDcm {

	private String studyUid;
	private String seriesUid;
	private String imageUid;


	public DownloadDcm(String studyUid, String seriesUid, String imageUid) {
		this.studyUid = studyUid;
		this.seriesUid = seriesUid;
		this.imageUid = imageUid;
	}

	public String getStudyUid() {
		return studyUid;
	}

	public void setStudyUid(String studyUid) {
		this.studyUid = studyUid;
	}

	public String getSeriesUid() {
		return seriesUid;
	}

	public void setSeriesUid(String seriesUid) {
		this.seriesUid = seriesUid;
	}

	public String getImageUid() {
		return imageUid;
	}

	public void setImageUid(String imageUid) {
		this.imageUid = imageUid;
	}

	@Override
	public String toString() {
		return "DownloadDcm{" +
				"studyUid='" + studyUid + '\'' +
				", seriesUid='" + seriesUid + '\'' +
				", imageUid='" + imageUid + '\'' +
				'}';
	}
}
