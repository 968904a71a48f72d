/*
 * Serializable bag of per-image metadata in which every field has a plain getter and setter, with
 * no validation and no derived values. Fields mix ints, floats and strings; slice location,
 * orientation, position and the image time are kept as raw text, not parsed numbers. Every numeric
 * field reads 0 until its setter runs, which a caller cannot tell apart from a real zero. toString
 * prints every field, so its output carries the patient name and institution.
 */
package cn.galnefen.entity;

import java.io.Serializable;

/**
 * Description: Image 实体类
 */

public class Image implements Serializable {

    /**
     * An int, while the related exposure below is a float, so the two are not interchangeable
     * without conversion.
     */
    private int exposureTime;//曝光时间
    private int imageNo;//实例编号
    private int bitStored;//每个像素的位数
    private float tilt;//倾斜的角度
    /**
     * Stored as a String, unlike the numeric tilt and sliceThk, so sorting or comparing slices by
     * it needs parsing first.
     */
    private String sliceLocation;//图层位置
    private float fov;//实际的视野分布
    private String uuid;//实例编码
    private String laterality;//病人左右侧信息
    private String institution;//医院名称和机构
    private float sliceThk;//层厚
    /**
     * Personal data; it is included in toString, so logging an Image also logs this name.
     */
    private String patient_name;//患者姓名
    /**
     * Reads 0 when never set; if used for display, a caller should treat 0 as missing rather than
     * as a window of no width.
     */
    private float window_width;//窗宽
    private int highBit;//最高有效位
    /**
     * Kept per axis so pixels need not be square: a span of 10 pixels with a spacing of 0.5 gives
     * 5 in the spacing's unit.
     */
    private float pixelspacing_x;//像素间距
    private float pixelspacing_y;//像素间距
    /**
     * Together with width below, gives the pixel grid size, e.g. 512 by 512; both are 0 until set.
     */
    private int height;//图像分辨率
    private String orientation;//影像解剖页位置信息
    private float kvp;//管电压
    private String faceTo;//显示方向
    /**
     * Reads 0 when never set; a caller computing value*slope+intercept with an unset slope would
     * map every pixel to the intercept alone.
     */
    private float slope;//斜率
    /**
     * Kept as raw text, with no date parsing in this class.
     */
    private String image_time;//影像时间
    private float window_center;//窗位
    private float te;//回波时间
    private float tube;//管电流量
    /**
     * Holds only the name, while rawFile below holds a full path with name; they are set
     * separately, so nothing keeps them in step.
     */
    private String filename;//文件名
    private float exposure;//曝光剂量
    private float intercept;//截距
    private int width;//图像分辨率
    private String position;//影像定位信息
    private String rawFile;//文件路径（包含文件名）
    private float tr;//重复时间
    /**
     * Stored as an int code with no mapping defined in this class; 0 when unset.
     */
    private int imageType;//影像类型
    private int representation;//显示色彩

    public int getRepresentation() {
        return representation;
    }

    public void setRepresentation(int representation) {
        this.representation = representation;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(int exposureTime) {
        this.exposureTime = exposureTime;
    }

    public int getImageNo() {
        return imageNo;
    }

    public void setImageNo(int imageNo) {
        this.imageNo = imageNo;
    }

    public int getBitStored() {
        return bitStored;
    }

    public void setBitStored(int bitStored) {
        this.bitStored = bitStored;
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public String getSliceLocation() {
        return sliceLocation;
    }

    public void setSliceLocation(String sliceLocation) {
        this.sliceLocation = sliceLocation;
    }

    public float getFov() {
        return fov;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLaterality() {
        return laterality;
    }

    public void setLaterality(String laterality) {
        this.laterality = laterality;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public float getSliceThk() {
        return sliceThk;
    }

    public void setSliceThk(float sliceThk) {
        this.sliceThk = sliceThk;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public float getWindow_width() {
        return window_width;
    }

    public void setWindow_width(float window_width) {
        this.window_width = window_width;
    }

    public int getHighBit() {
        return highBit;
    }

    public void setHighBit(int highBit) {
        this.highBit = highBit;
    }

    public float getPixelspacing_x() {
        return pixelspacing_x;
    }

    public void setPixelspacing_x(float pixelspacing_x) {
        this.pixelspacing_x = pixelspacing_x;
    }

    public float getPixelspacing_y() {
        return pixelspacing_y;
    }

    public void setPixelspacing_y(float pixelspacing_y) {
        this.pixelspacing_y = pixelspacing_y;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public float getKvp() {
        return kvp;
    }

    public void setKvp(float kvp) {
        this.kvp = kvp;
    }

    public String getFaceTo() {
        return faceTo;
    }

    public void setFaceTo(String faceTo) {
        this.faceTo = faceTo;
    }

    public float getSlope() {
        return slope;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public String getImage_time() {
        return image_time;
    }

    public void setImage_time(String image_time) {
        this.image_time = image_time;
    }

    public float getWindow_center() {
        return window_center;
    }

    public void setWindow_center(float window_center) {
        this.window_center = window_center;
    }

    public float getTe() {
        return te;
    }

    public void setTe(float te) {
        this.te = te;
    }

    public float getTube() {
        return tube;
    }

    public void setTube(float tube) {
        this.tube = tube;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public float getExposure() {
        return exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public float getIntercept() {
        return intercept;
    }

    public void setIntercept(float intercept) {
        this.intercept = intercept;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRawFile() {
        return rawFile;
    }

    public void setRawFile(String rawFile) {
        this.rawFile = rawFile;
    }

    public float getTr() {
        return tr;
    }

    public void setTr(float tr) {
        this.tr = tr;
    }

    /**
     * Prints every field in declaration order; string fields are single-quoted, so a null string
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "Image{" +
                "exposureTime=" + exposureTime +
                ", imageNo=" + imageNo +
                ", bitStored=" + bitStored +
                ", tilt=" + tilt +
                ", sliceLocation='" + sliceLocation + '\'' +
                ", fov=" + fov +
                ", uuid='" + uuid + '\'' +
                ", laterality='" + laterality + '\'' +
                ", institution='" + institution + '\'' +
                ", sliceThk=" + sliceThk +
                ", patient_name='" + patient_name + '\'' +
                ", window_width=" + window_width +
                ", highBit=" + highBit +
                ", pixelspacing_x=" + pixelspacing_x +
                ", pixelspacing_y=" + pixelspacing_y +
                ", height=" + height +
                ", orientation='" + orientation + '\'' +
                ", kvp=" + kvp +
                ", faceTo='" + faceTo + '\'' +
                ", slope=" + slope +
                ", image_time='" + image_time + '\'' +
                ", window_center=" + window_center +
                ", te=" + te +
                ", tube=" + tube +
                ", filename='" + filename + '\'' +
                ", exposure=" + exposure +
                ", intercept=" + intercept +
                ", width=" + width +
                ", position='" + position + '\'' +
                ", rawFile='" + rawFile + '\'' +
                ", tr=" + tr +
                ", imageType=" + imageType +
                ", representation=" + representation +
                '}';
    }
}
