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
    public void listCity(int page, int limit, int provinceId);

    /**
     * Hospitals of one city, paged the same way as listProvince.
     */
    public void listHospital(int page, int limit, int cityId);
}
