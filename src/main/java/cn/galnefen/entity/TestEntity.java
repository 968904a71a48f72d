/*
 * Holds the metadata of one image as plain private fields, each with a public getter and setter.
 * No method computes, checks or converts anything, so each value comes back exactly as it was last
 * set. Text fields start as null and numeric fields as 0 until a setter runs, so an unset number
 * cannot be told apart from a real zero. Sizes, spacings, windowing values and ids sit side by
 * side, and nothing here enforces any link between them.
 */
package cn.galnefen.entity;

/**
 * There is no declared constructor, so instances come from the implicit no-argument one and are
 * filled field by field. Nothing requires any setter to be called, or any order of calls.
 */
public class TestEntity {

    /**
     * Date and time are kept as a raw string; no format is parsed or checked here.
     */
    private String image_dttm;
    //Raw图的id。建议使用此id下载Raw图（参考获取影像信息）
    private String obj_key;
    //图像存储使用的bit数。
    private int bits_stored;
    //像素间距（Y）。单位: mm?
    private double pixelspacing_y;
    //CT/MR使用，层面位置。单位: mm
    private double slice_location;
    //图像有效的bit数。
    private int bit_stored;
    /**
     * Stored without any check against bits_stored or bit_stored; a caller that needs the three to
     * agree must check that itself.
     */
    private int high_bit;
    //CT/MR使用，层厚。单位: mm?
    private double slice_thickness;
    //序列UID。
    private String series_uid;
    //CT/MR使用，相位号。
    private int acq_no;
    //窗宽窗位的中心值。
    private int window_center;
    //窗宽窗位的窗宽值。
    private int window_width;
    //影像的宽度。即影像的像素点的列数
    private int width;
    //像素间距（X）。单位: mm?
    private double pixelspacing_x;
    //Defines the type of Presentation Image.
    private int image_type;
    //CR/DX使用，成像部位。
    private String orientation;
    //旧系统使用的id。
    private String old_uid;
    //此CT/MR等延时扫描中具体某一次扫描的时间。
    private String acq_dttm;
    //CR/DX使用，成像体位。
    private String position;
    //影像的高度。即影像的像素点的行数
    private int height;
    //图像信息序号。
    private int image_no;
    /**
     * An int code whose meaning this class does not define; it is only stored and returned.
     */
    private int representation;
    /**
     * Slope and intercept are separate doubles that nothing in this class combines or applies to
     * pixel data; both stay 0 if never set.
     */
    private double slope;
    private double intercept;
    /**
     * Another id string alongside series_uid, obj_key and old_uid; none of these is derived from
     * or checked against another here.
     */
    private String uuid;
    /**
     * Held only as a string; this class neither opens nor verifies whatever it names.
     */
    private String rawFile;
    /**
     * The values from fov down to view_position may stay at 0 or null when no setter is called, so
     * a zero read back does not prove that a value was measured.
     */
    private double fov;
    private double kvp;
    private double exposure;
    private double tilt;
    private String laterality;
    private double tube_current;
    private double exposure_time;
    private double repetition_time;
    private double echo_time;
    private double inversion_time;
    private String view_position;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getIntercept() {
        return intercept;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    public double getSlope() {
        return slope;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public int getRepresentation() {
        return representation;
    }

    public void setRepresentation(int representation) {
        this.representation = representation;
    }

    public double getFov() {
        return fov;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }

    public double getKvp() {
        return kvp;
    }

    public void setKvp(double kvp) {
        this.kvp = kvp;
    }

    public double getExposure() {
        return exposure;
    }

    public void setExposure(double exposure) {
        this.exposure = exposure;
    }

    public double getTilt() {
        return tilt;
    }

    public void setTilt(double tilt) {
        this.tilt = tilt;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getLaterality() {
        return laterality;
    }

    public void setLaterality(String laterality) {
        this.laterality = laterality;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Any int is accepted, including 0 or a negative number, and nothing ties width or height to
     * the size of any pixel buffer.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRawFile() {
        return rawFile;
    }

    public void setRawFile(String rawFile) {
        this.rawFile = rawFile;
    }

    public int getBits_stored() {
        return bits_stored;
    }

    public void setBits_stored(int bits_stored) {
        this.bits_stored = bits_stored;
    }

    /**
     * The Y and X spacings are kept in separate fields, so non-square pixels can be represented;
     * neither value is checked for being positive.
     */
    public double getPixelspacing_y() {
        return pixelspacing_y;
    }

    public void setPixelspacing_y(double pixelspacing_y) {
        this.pixelspacing_y = pixelspacing_y;
    }

    public double getSlice_location() {
        return slice_location;
    }

    public void setSlice_location(double slice_location) {
        this.slice_location = slice_location;
    }

    /**
     * Reads bit_stored, not bits_stored: the two getters differ by one letter and return different
     * fields that are set independently.
     */
    public int getBit_stored() {
        return bit_stored;
    }

    public void setBit_stored(int bit_stored) {
        this.bit_stored = bit_stored;
    }

    public int getHigh_bit() {
        return high_bit;
    }

    public void setHigh_bit(int high_bit) {
        this.high_bit = high_bit;
    }

    public double getSlice_thickness() {
        return slice_thickness;
    }

    public void setSlice_thickness(double slice_thickness) {
        this.slice_thickness = slice_thickness;
    }

    public String getSeries_uid() {
        return series_uid;
    }

    public void setSeries_uid(String series_uid) {
        this.series_uid = series_uid;
    }

    public String getObj_key() {
        return obj_key;
    }

    public void setObj_key(String obj_key) {
        this.obj_key = obj_key;
    }


    public String getImage_dttm() {
        return image_dttm;
    }

    public void setImage_dttm(String image_dttm) {
        this.image_dttm = image_dttm;
    }

    public int getAcq_no() {
        return acq_no;
    }

    public void setAcq_no(int acq_no) {
        this.acq_no = acq_no;
    }


    /**
     * Window center and width are int here but float in WindowEntity, so moving a WindowEntity
     * value into these setters needs a cast that drops the fraction, for example 40.5f becomes 40.
     */
    public int getWindow_center() {
        return window_center;
    }

    public void setWindow_center(int window_center) {
        this.window_center = window_center;
    }

    public int getWindow_width() {
        return window_width;
    }

    public void setWindow_width(int window_width) {
        this.window_width = window_width;
    }

    public double getPixelspacing_x() {
        return pixelspacing_x;
    }

    public void setPixelspacing_x(double pixelspacing_x) {
        this.pixelspacing_x = pixelspacing_x;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getOld_uid() {
        return old_uid;
    }

    public void setOld_uid(String old_uid) {
        this.old_uid = old_uid;
    }

    public String getAcq_dttm() {
        return acq_dttm;
    }

    public void setAcq_dttm(String acq_dttm) {
        this.acq_dttm = acq_dttm;
    }

    public double getTube_current() {
        return tube_current;
    }

    public void setTube_current(double tube_current) {
        this.tube_current = tube_current;
    }

    public double getExposure_time() {
        return exposure_time;
    }

    public void setExposure_time(double exposure_time) {
        this.exposure_time = exposure_time;
    }

    public double getRepetition_time() {
        return repetition_time;
    }

    public void setRepetition_time(double repetition_time) {
        this.repetition_time = repetition_time;
    }

    public double getEcho_time() {
        return echo_time;
    }

    public void setEcho_time(double echo_time) {
        this.echo_time = echo_time;
    }

    public double getInversion_time() {
        return inversion_time;
    }

    public void setInversion_time(double inversion_time) {
        this.inversion_time = inversion_time;
    }

    public String getView_position() {
        return view_position;
    }

    public void setView_position(String view_position) {
        this.view_position = view_position;
    }

    public int getImage_no() {
        return image_no;
    }

    public void setImage_no(int image_no) {
        this.image_no = image_no;
    }
}
