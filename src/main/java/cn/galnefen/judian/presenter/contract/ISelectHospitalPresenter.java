package cn.galnefen.judian.presenter.contract;

public interface ISelectHospitalPresenter {

    /**
     * 获取省份列表数据
     *
     * @param page  页数
     * @param limit item条数
     */
    public void listProvince( int page, int limit);

    /**
     * Cities of one province, paged the same way as listProvince.
     */
    public void listCity(int provinceId, int page, int limit);

    /**
     * Hospitals of one city, paged the same way as listProvince.
     */
    public void listHospital(int cityId, int page, int limit);
}
